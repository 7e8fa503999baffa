/*
 * Downloads parked distribution documents for the device serial number, passing each load state
 * from the repository on to the caller's collector.
 */
package app.sync3

import app.flow.collectSuccess
import app.status.LoadState
import app.status.PaymentError
import distribution.DistributionDocumentDto
import distribution.GetDistributionDocumentsRequestDto
import kotlinx.coroutines.flow.FlowCollector

internal class NewDocumentsFetch(private val owner: DocumentSyncer, private val taggedString: String?) {

    suspend operator fun invoke(collector: FlowCollector<LoadState<List<DistributionDocumentDto>, PaymentError>>) {

        owner.scope.serialNumberFlow.collectSuccess(collector) { serialNumber ->

            val request = GetDistributionDocumentsRequestDto(
                serialNumber = serialNumber,
                designation = taggedString
            )

            // Each state the repository emits is re-emitted unchanged, and the designation carries
            // taggedString as given, which may be null.
            owner.repository.getParked(request).collect {
                collector.emit(it)
            }
        }
    }
}
