/*
 * Converts each load state of entity lists into a load state of PermissionResult sets and forwards
 * it straight to the wrapped collector, so it can be passed wherever an entity-state collector is
 * expected.
 */
package app.trusteddevice

import kotlinx.coroutines.flow.FlowCollector
import device.DeviceStatus
import model.PermissionResult
import app.status.LoadState
import app.status.PaymentError
import trusteddevice.TrustedDeviceEntity

class TrustedDeviceFlowMapper(
    private val collector: FlowCollector<LoadState<Set<PermissionResult>, PaymentError>>
) : FlowCollector<LoadState<List<TrustedDeviceEntity>, PaymentError>> {

    override suspend fun emit(value: LoadState<List<TrustedDeviceEntity>, PaymentError>) {
        // Loading and Failure pass through with the same error type; only Success data is
        // converted.
        val mapped = when (value) {
            is LoadState.Loading -> LoadState.Loading
            is LoadState.Failure -> LoadState.Failure(value.type)
            is LoadState.Success -> LoadState.Success(
                value.data.map {
                    PermissionResult(
                        deviceId = it.deviceId,
                        status = when (it.status) {
                            DeviceStatus.PENDING -> PermissionResult.PermissionStatus.PENDING
                            DeviceStatus.ALLOWED -> PermissionResult.PermissionStatus.ALLOWED
                            DeviceStatus.DENIED -> PermissionResult.PermissionStatus.DENIED
                        }
                    )
                }.toSet()
            )
        }
        collector.emit(mapped)
    }
}
