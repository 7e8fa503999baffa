/*
 * Fetches device info for one serial number and passes every load state it emits, unchanged, to
 * the check-status flow's collector.
 */
package pending

import kotlinx.coroutines.flow.FlowCollector
import app.status.LoadState
import app.status.PaymentError
import device2.DeviceInfo

internal suspend fun PendingScreenViewModel.OnCheckStatusFetch(
    serialNumber: String,
    collector: FlowCollector<LoadState<DeviceInfo, PaymentError>>
) {
    repository.getDeviceInfo(serialNumber).collect(StatusFlowCollector(collector))
}
