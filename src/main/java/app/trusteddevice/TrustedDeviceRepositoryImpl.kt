/*
 * Turns the data source's rows into a hot StateFlow of permission results and answers per-device
 * checks from its current value. stateIn starts collecting through TrustedDeviceFlowMapper as soon
 * as the repository is built.
 */
package app.trusteddevice

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import model.PermissionResult
import app.flow.getOrNull
import app.status.LoadState
import app.status.PaymentError
import domain.TrustedDeviceRepository
import kotlinx.coroutines.flow.StateFlow

class TrustedDeviceRepositoryImpl(
    dispatcher: CoroutineDispatcher,
    val dataSource: TrustedDeviceDataSourceImpl,
) : TrustedDeviceRepository {

    /**
     * Until the first database snapshot arrives, the value is an empty Success, and being a
     * StateFlow, it drops values equal to the current one.
     */
    override val devicesState: StateFlow<LoadState<Set<PermissionResult>, PaymentError>> = flow {
        dataSource.devices.collect(TrustedDeviceFlowMapper(this))
    }.stateIn(CoroutineScope(dispatcher), SharingStarted.Eagerly, LoadState.Success(emptySet()))

    /**
     * Reads only the current value, so the result is false before the first snapshot and whenever
     * getOrNull yields null, because orEmpty turns that into an empty set.
     */
    fun isAllowed(deviceId: String): Boolean = devicesState.value.getOrNull().orEmpty().any {
        it.deviceId == deviceId && it.status == PermissionResult.PermissionStatus.ALLOWED
    }

    fun isPendingOrDenied(deviceId: String): Boolean = devicesState.value.getOrNull().orEmpty().any {
        (it.deviceId == deviceId) && (it.status == PermissionResult.PermissionStatus.PENDING || it.status == PermissionResult.PermissionStatus.DENIED)
    }
}
