/*
 * Starts a status check: it takes a serial number from the use case's serial number flow and
 * fetches device info for it into the given collector.
 */
package pending

import device2.DeviceInfo
import app.flow.collectSuccess
import app.status.LoadState
import app.status.PaymentError
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun PendingScreenViewModel.onCheckStatusFlow(
    collector: FlowCollector<LoadState<DeviceInfo, PaymentError>>
) {
    useCase.serialNumberFlow.collectSuccess(collector) { serialNumber ->
        OnCheckStatusFetch(serialNumber, collector)
    }
}
