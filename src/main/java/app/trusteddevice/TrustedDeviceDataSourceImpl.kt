/*
 * Wraps the trusted-device table. devices exposes all rows as a resource flow bound to the
 * dispatcher, and both writes switch to that dispatcher, so callers can invoke them from any
 * coroutine.
 */
package app.trusteddevice

import database.asResourceFlow
import db.AppDatabase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import device.DeviceStatus
import trusteddevice.TrustedDeviceEntity

class TrustedDeviceDataSourceImpl(
    val database: AppDatabase,
    val dispatcher: CoroutineDispatcher,
) {
    val devices = database.trustedDeviceDao().selectAll().asResourceFlow(dispatcher)

    suspend fun insertDevice(device: TrustedDeviceEntity) = withContext(dispatcher) {
        database.trustedDeviceDao().insertOrReplace(device)
    }

    suspend fun changeDeviceStatus(deviceId: String, status: DeviceStatus) = withContext(dispatcher) {
        database.trustedDeviceDao().updateStatus(status, deviceId)
    }
}
