package provider.documents.repository

import app.common.presentation.transactionTypeFromNumber
import app.document.ExternalDocument
import app.documents.model.SearchExternalRequestDto
import app.flow.successOrNull
import app.status.LoadState
import app.status.PaymentError
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import pa.g_2

suspend fun FlowCollector<LoadState<List<ExternalDocument>>>.searchExternal(
    repository: DocumentsRepositoryImpl,
    query: String,
    date: g_2?,
    lang: String,
) {
    val sn = repository.scope.serialNumberFlow.successOrNull()
    // Without a serial number the search is logged and never sent; collectors get a single
    // Failure.
    if (sn == null) {
        repository.logger(SearchExternalFailureProvider)
        emit(LoadState.Failure(PaymentError.GeneralError(cause = null)))
        return
    }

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
                                documentType = document.documentType.transactionTypeFromNumber(),
                                date = document.date,
                                dueDate = document.dueDate,
                                documentNumber = document.documentNumber,
                                reference = document.reference,
                                amount = document.amount,
                                companyId = document.companyId,
                                companyName = document.companyName,
                                payeeCompanyId = document.companyId2,
                                payeeCompanyName = document.companyName2,
                                allowedPayTypes = document.allowedPaymentTypes
                            )
                        }.orEmpty()
                    )
                    is LoadState.Failure -> LoadState.Failure(value.error)
                    LoadState.Loading -> LoadState.Loading
                }
            }
    )
}
