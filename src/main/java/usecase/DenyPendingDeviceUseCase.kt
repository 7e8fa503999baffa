package usecase

import app.trusteddevice.TrustedDeviceDataSourceImpl
import device.DeviceStatus
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The cashier denies a secondary device that waits to connect: its stored status becomes DENIED.
 */
class DenyPendingDeviceUseCase(
    private val dataSource: TrustedDeviceDataSourceImpl,
    val dispatcher: CoroutineDispatcher,
) {
    suspend operator fun invoke(deviceId: String) {
        dataSource.changeDeviceStatus(deviceId, DeviceStatus.DENIED)
    }
}
