/*
 * Searches external documents for a company from a start date, as a flow of load states. The
 * continuation class holds the search arguments and delegates to searchExternal. searchExternal
 * needs a serial number first. Without one, it logs a fixed error and emits one general failure,
 * and the API is never called. Otherwise it sends one search request and re-emits the API flow. A
 * success becomes a list of domain documents, and failure and loading pass through as in the
 * get-document path.
 */
package provider.documents.repository

import app.document.DocumentType
import app.document.ExternalDocument
import app.documents.model.SearchExternalRequestDto
import app.flow.successOrNull
import app.status.LoadState
import app.status.PaymentError
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Instant

/** The search as a flow body, for `flow(SearchExternalContinuation(...))`. */
class SearchExternalContinuation(
    private val repository: DocumentsRepositoryImpl,
    private val companyId: String,
    private val dateFrom: Instant,
    private val language: String?,
) : suspend (FlowCollector<LoadState<List<ExternalDocument>, PaymentError>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<LoadState<List<ExternalDocument>, PaymentError>>) =
        collector.searchExternal(repository, companyId, dateFrom, language)
}

/**
 * The continuation passes its companyId as query and dateFrom as date. lang may be null and is put
 * into the request as it is.
 */
suspend fun FlowCollector<LoadState<List<ExternalDocument>, PaymentError>>.searchExternal(
    repository: DocumentsRepositoryImpl,
    query: String,
    date: Instant,
    lang: String?,
) {
    // Same guard as the get-document path: no serial number means no request and a single failure.
    val sn = repository.scope.serialNumberFlow.successOrNull()
    if (sn == null) {
        repository.logger(SearchExternalFailureProvider)
        emit(LoadState.Failure(PaymentError.GeneralError(throwable = null)))
        return
    }

    // The arguments are positional, so their order decides which request field each fills. In the
    // mapping below, ids are unique only within one response, for example the third document gets
    // "2". A type number with no matching entry becomes UNKNOWN, and null documents give an empty
    // success list.
    val request = SearchExternalRequestDto(sn, query, date, lang)

    // Maps the found documents to domain documents identified by their position, forwards other states.
    emitAll(
        repository.apiClient
            .searchExternal(request)
            .map { value ->
                when (value) {
                    is LoadState.Success -> LoadState.Success(
                        value.data.documents?.mapIndexed { i, document ->
                            ExternalDocument(
                                id = i.toString(),
                                // By number, as app.common.presentation.transactionTypeFromNumber looks it up.
                                documentType = DocumentType.entries.find { it.number == document.documentType } ?: DocumentType.UNKNOWN,
                                date = document.date,
                                dueDate = document.dueDate,
                                documentNumber = document.documentNumber,
                                reference = document.reference,
                                amount = document.amount,
                                companyId = document.companyId,
                                companyName = document.companyName,
                                companyId2 = document.companyId2,
                                companyName2 = document.companyName2,
                                allowedPaymentTypes = document.allowedPaymentTypes
                            )
                        }.orEmpty()
                    )
                    is LoadState.Failure -> LoadState.Failure(value.type)
                    LoadState.Loading -> LoadState.Loading
                }
            }
    )
}
