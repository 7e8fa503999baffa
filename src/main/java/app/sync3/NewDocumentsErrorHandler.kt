/*
 * Turns a throwable from the document download into a Failure state wrapping a general remote
 * error, and emits it to the given collector.
 */
package app.sync3

import app.status.LoadState
import app.status.PaymentError
import distribution.DistributionDocumentDto
import kotlinx.coroutines.flow.FlowCollector

internal class NewDocumentsErrorHandler {

    suspend operator fun invoke(collector: FlowCollector<LoadState<List<DistributionDocumentDto>, PaymentError>>, throwable: Throwable) {

        collector.emit(
            LoadState.Failure(
                PaymentError.RemoteError.GeneralRemoteError(throwable)
            )
        )
    }
}
