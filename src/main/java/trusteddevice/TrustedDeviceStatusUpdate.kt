/*
 * Binds the status-update parameters by wrapping the status and device id that
 * TrustedDeviceDao.updateStatus received.
 */
package trusteddevice

import app.cash.sqldelight.db.SqlPreparedStatement
import device.DeviceStatus
import kotlin.jvm.internal.Lambda

internal class TrustedDeviceStatusUpdate(
    private val database: TrustedDeviceDao,
    private val status: DeviceStatus,
    private val deviceId: String,
) : Lambda<Unit>(1), Function1<SqlPreparedStatement, Unit> {

    override fun invoke(statement: SqlPreparedStatement) {
        val status =
            status.number.toLong()
        // Binding order follows the placeholders: status fills SET at index 0, and deviceId fills
        // WHERE at index 1.
        statement.bindLong(0, status)
        val deviceId =
            deviceId
        statement.bindString(1, deviceId)
    }
}
