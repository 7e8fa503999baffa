package sync.unsent

import activations.ActivationsRepository
import app.billing2.ArticleCursorMapper
import app.documents.model.SaveDocumentDto
import app.documents.model.SaveDocumentRequestDto
import app.flow.successOrNull
import app.serialnumber.SerialNumberRepositoryImpl
import app.status.LoadState
import bills.data.repository.BillRepositoryImpl
import documents.remote.DocumentsApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock
import print.model.ReceiptStatus

/**
 * Sends the bills that the portal has not received yet (no sent_to_portal_at_utc), one
 * [SaveDocumentRequestDto] each, and stamps each bill that the portal accepted with the time it
 * was sent. A bill that fails stays unsent for the next pass. The documents synchronization runs
 * it before [SendUnsentClosuresUseCase] on each trigger.
 */
class SendUnsentDocumentsUseCase internal constructor(
    private val billRepositoryImpl: BillRepositoryImpl,
    private val serialNumberRepository: SerialNumberRepositoryImpl,
    private val activationsRepository: ActivationsRepository,
    private val documentsApi: DocumentsApi,
) {
    operator fun invoke(): Flow<DataModelResult> = flow {
        val serialNumber = serialNumberRepository.serialNumberFlow.successOrNull()
        val pairingId = activationsRepository.pairingIdFlow.first()
        if (serialNumber == null || pairingId == null) {
            emit(DataModelResult.Error("No serial number or pairing id, so no documents were sent."))
            return@flow
        }
        val dataSource = billRepositoryImpl.dataSource
        // The same bills that the bill summary counts as unsent: finished ones, and parked new ones
        // (parking clears their send time, so each change is sent again).
        val entities = withContext(dataSource.dispatcher) {
            val queries = dataSource.database.billViewQueries
            val mapper = ArticleCursorMapper(queries)
            queries.SelectUnsentBills(UNSENT_STATUSES, mapper::invoke).executeAsList() +
                queries.SelectUnsentParkedBills(listOf(ReceiptStatus.NEW), mapper::invoke).executeAsList()
        }
        var failed = 0
        for (bill in billRepositoryImpl.mapper.mapBills(entities)) {
            val request = SaveDocumentRequestDto(serialNumber, pairingId, SaveDocumentDto(bill))
            val response = documentsApi.saveDocument(request).first { it !is LoadState.Loading }
            if (response is LoadState.Success && response.data.statusCode in 200..299) {
                billRepositoryImpl.sendNumber(bill.copy(sentToPortalAtUtc = Clock.System.now()))
            } else {
                failed++
            }
        }
        emit(if (failed == 0) DataModelResult.Success else DataModelResult.Error("$failed documents were not sent."))
    }

    private companion object {
        val UNSENT_STATUSES = listOf(ReceiptStatus.PRINTED, ReceiptStatus.DELETED, ReceiptStatus.DELETED_PARKED)
    }
}
