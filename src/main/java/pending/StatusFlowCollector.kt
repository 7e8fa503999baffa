package pending

import app.status.LoadState
import app.status.PaymentError
import device2.DeviceInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards each value to the wrapped collector unchanged and in order, without filtering.
 */
internal class StatusFlowCollector(
    private val collector: FlowCollector<LoadState<DeviceInfo, PaymentError>>
) : FlowCollector<LoadState<DeviceInfo, PaymentError>> {
    override suspend fun emit(value: LoadState<DeviceInfo, PaymentError>) {
        collector.emit(value)
    }
}
