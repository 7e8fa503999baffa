package app.trusteddevice

import kotlinx.coroutines.flow.FlowCollector
import model.DeviceStatus
import model.PermissionResult
import app.status.LoadState
import trusteddevice.TrustedDeviceEntity

/**
 * Adapts database rows to the repository's state type. Loading and Failure pass through unchanged,
 * and only Success data is converted.
 */
class TrustedDeviceFlowMapper(
    private val collector: FlowCollector<LoadState<Set<PermissionResult>, Any>>
) : FlowCollector<LoadState<List<TrustedDeviceEntity>, Any>> {

    override suspend fun emit(value: LoadState<List<TrustedDeviceEntity>, Any>) {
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
        // The collector receives exactly one mapped state per upstream emission.
        collector.emit(mapped)
    }
}
