package sync.unsent

import activations.ActivationsRepository
import app.documents.model.SaveDocumentDto
import app.documents.model.SaveDocumentRequestDto
import app.flow.successOrNull
import app.serialnumber.SerialNumberRepositoryImpl
import app.status.LoadState
import closure.data.repository.ClosureRepository
import closures.data.ClosuresLocalDataSource
import closures.data.SetAsSent
import documents.remote.DocumentsApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * Sends the closed closures that the portal has not received yet (no sent_to_portal_at_utc), one
 * [SaveDocumentRequestDto] each, as closure documents ([SaveDocumentDto] of a closure), and marks
 * each one that the portal accepted with [SetAsSent]. A closure that fails stays unsent for the
 * next pass. The documents synchronization runs it after [SendUnsentDocumentsUseCase] on each
 * trigger.
 */
class SendUnsentClosuresUseCase internal constructor(
    private val closureRepository: ClosureRepository,
    private val closuresLocalDataSource: ClosuresLocalDataSource,
    private val serialNumberRepository: SerialNumberRepositoryImpl,
    private val activationsRepository: ActivationsRepository,
    private val documentsApi: DocumentsApi,
) {
    operator fun invoke(): Flow<DataModelResult> = flow {
        val unsent = closureRepository.getUnsentClosures()
        if (unsent.isEmpty()) return@flow emit(DataModelResult.Success)
        val serialNumber = serialNumberRepository.serialNumberFlow.successOrNull()
        val pairingId = activationsRepository.pairingIdFlow.first()
        if (serialNumber == null || pairingId == null) {
            emit(DataModelResult.Error("No serial number or pairing id, so no closures were sent."))
            return@flow
        }
        var failed = 0
        for (closure in unsent) {
            val request = SaveDocumentRequestDto(serialNumber, pairingId, SaveDocumentDto(closure))
            val response = documentsApi.saveDocument(request).first { it !is LoadState.Loading }
            if (response is LoadState.Success && response.data.statusCode in 200..299) {
                withContext(closuresLocalDataSource.dispatcher) { SetAsSent(closuresLocalDataSource, closure.id.value)() }
            } else {
                failed++
            }
        }
        emit(if (failed == 0) DataModelResult.Success else DataModelResult.Error("$failed closures were not sent."))
    }
}
