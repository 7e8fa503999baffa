package usecase

import app.trusteddevice.TrustedDeviceDataSourceImpl
import device.DeviceStatus
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The cashier allows a secondary device that waits to connect: its stored status becomes ALLOWED.
 */
class AllowPendingDeviceUseCase(
    private val dataSource: TrustedDeviceDataSourceImpl,
    val dispatcher: CoroutineDispatcher,
) {
    suspend operator fun invoke(deviceId: String) {
        dataSource.changeDeviceStatus(deviceId, DeviceStatus.ALLOWED)
    }
}
