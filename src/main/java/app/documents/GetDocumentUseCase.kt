/*
 * Loads one document by uid and reduces the repository's load state to a plain success or failure.
 * A continuation object built from the repository and uid drives a cold flow, and only the first
 * state it emits is used. Typed failures are logged through a lazily created handler before being
 * returned.
 */
package app.documents

import app.document.Document
import app.status.LoadState
import app.status.PaymentError
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import provider.documents.repository.DocumentsRepositoryImpl
import provider.documents.repository.GetDocumentContinuation

class GetDocumentUseCase(
    private val repository: DocumentsRepositoryImpl
) {
    sealed interface GetDocumentResult {
        data class Success(val document: Document) : GetDocumentResult
        data class Failure(val type: PaymentError? = null) : GetDocumentResult
    }

    /**
     * The handler is created on first use, and only the failure branch uses it, so successful
     * lookups never build it.
     */
    private val logger = lazy(GetDocumentLogTag)

    suspend operator fun invoke(documentUid: String): GetDocumentResult {
        // first() suspends until the continuation emits and throws NoSuchElementException if the
        // flow completes without emitting.
        val state = flow<LoadState<Document, PaymentError>>(
            GetDocumentContinuation(
                repository = repository,
                documentUid = documentUid
            )
        ).first()

        // Any state that is neither Failure nor Success becomes a Failure with no type and is not
        // logged.
        return when (state) {
            is LoadState.Failure<*> -> {
                logger.value(GetDocumentFailureMessage(failure = state))
                GetDocumentResult.Failure(state.type)
            }

            is LoadState.Success<Document> -> GetDocumentResult.Success(state.data)
            else -> GetDocumentResult.Failure()
        }
    }
}
