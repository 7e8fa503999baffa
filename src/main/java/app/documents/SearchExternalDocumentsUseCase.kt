/*
 * Searches external documents for a company from a given instant, with an optional language, and
 * reduces the repository's load state to success or failure. A continuation holding these
 * arguments drives a cold flow, and only its first emitted state is used. Failures are logged with
 * their type and returned. An empty list still counts as success but logs a warning.
 */
package app.documents

import app.document.ExternalDocument
import app.status.LoadState
import app.status.PaymentError
import kotlinx.datetime.Instant
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import provider.documents.repository.DocumentsRepositoryImpl
import provider.documents.repository.SearchExternalContinuation

class SearchExternalDocumentsUseCase(
    private val repository: DocumentsRepositoryImpl
) {
    sealed interface SearchResult {
        data class Success(val documents: List<ExternalDocument>) : SearchResult
        data class Failure(val type: PaymentError? = null) : SearchResult
    }

    private val logger = lazy(SearchExternalDocumentsTag)

    suspend operator fun invoke(
        companyId: String,
        dateFrom: Instant,
        language: String?
    ): SearchResult {
        // first() suspends until the first emission; any later states from the continuation are
        // ignored.
        val state = flow<LoadState<List<ExternalDocument>, PaymentError>>(
            SearchExternalContinuation(
                repository = repository,
                companyId = companyId,
                dateFrom = dateFrom,
                language = language
            )
        ).first()
        // Any state that is neither Failure nor Success becomes a Failure with no type and is not
        // logged.
        return when (state) {
            is LoadState.Failure<*> -> {
                logger.value(SearchFailedMessage(failure = state))
                SearchResult.Failure(state.type)
            }

            is LoadState.Success<List<ExternalDocument>> -> {
                val documents = state.data
                // An empty result is not turned into a failure; the warning is the only difference
                // from a non-empty success.
                if (documents.isEmpty()) {
                    logger.value(NoDocumentsFoundMessage)
                }
                SearchResult.Success(documents)
            }

            else -> SearchResult.Failure()
        }
    }
}
