/*
 * Loads one document as a flow of load states. The continuation class is used as a flow body and
 * hands its arguments to collectDocument. collectDocument checks for a serial number first.
 * Without one, it logs a fixed error event and emits a single general failure, and no request is
 * made. Otherwise it builds one request from the serial number and document id and re-emits the
 * API flow. A success response becomes a domain Document, while failure and loading states pass
 * through with only their type changed.
 */
package provider.documents.repository

import app.document.Document
import app.document.DocumentItem
import app.documents.model.GetDocumentRequestDto
import app.flow.successOrNull
import app.status.LoadState
import app.status.PaymentError
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

/**
 * Being a suspend function type lets an instance stand wherever a collector block is expected,
 * such as the body of a flow builder.
 */
class GetDocumentContinuation(
    private val repository: DocumentsRepositoryImpl,
    private val documentUid: String,
) : suspend (FlowCollector<LoadState<Document, PaymentError>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<LoadState<Document, PaymentError>>) =
        collector.collectDocument(repository, documentUid)
}

/**
 * Emits either exactly one failure or everything the API flow emits, mapped one to one. Nothing
 * here catches exceptions from the API flow, so they reach the collector.
 */
suspend fun FlowCollector<LoadState<Document, PaymentError>>.collectDocument(
    repository: DocumentsRepositoryImpl,
    documentId: String
) {
    // The request cannot be built without the serial number, so a null result ends the load before
    // the API is touched.
    val sn = repository.scope.serialNumberFlow.successOrNull()
    if (sn == null) {
        repository.logger(GetDocumentFailureProvider)
        emit(LoadState.Failure(PaymentError.GeneralError(throwable = null)))
        return
    }

    val request = GetDocumentRequestDto(sn, documentId)

    // Maps the successful response to the domain document, forwards failure and loading states.
    emitAll(
        repository.apiClient
            .getDocument(request)
            .map { value ->
                when (value) {
                    is LoadState.Success -> {
                        val response = value.data
                        // A null items list becomes an empty list. hasPairedDocuments is false for
                        // null or empty pairedDocuments and true for one or more entries.
                        LoadState.Success(
                            Document(
                                id = response.document.id,
                                documentType = response.document.documentType,
                                uId = response.document.uId,
                                reference = response.document.reference,
                                priceTotalInclVat = response.document.priceTotalInclVat,
                                items = response.document.items?.map {
                                    // Each item is copied field for field, keeping the response
                                    // order.
                                    DocumentItem(
                                        name = it.name,
                                        article = it.article,
                                        measureUnitId = it.measureUnitId,
                                        vatId = it.vatId,
                                        quantity = it.quantity,
                                        priceInclVat = it.priceInclVat,
                                        priceTotalInclVat = it.priceTotalInclVat,
                                    )
                                }.orEmpty(),
                                hasPairedDocuments = !response.document.pairedDocuments.isNullOrEmpty()
                            )
                        )
                    }
                    is LoadState.Failure -> LoadState.Failure(value.type)
                    // Rebuilding Failure with the same error type gives it the Document success
                    // type; Loading carries no data and is emitted as the same object.
                    LoadState.Loading -> LoadState.Loading
                }
            }
    )
}
