/*
 * Binds one entity to the insert statement: the device id at index 0, then the status's number
 * widened to Long at index 1.
 */
package trusteddevice

import app.cash.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.internal.Lambda

internal class TrustedDeviceEntityInsert(
    private val entity: TrustedDeviceEntity,
    private val database: TrustedDeviceDao,
) : Lambda<Unit>(1), Function1<SqlPreparedStatement, Unit> {

    override fun invoke(statement: SqlPreparedStatement) {
        val deviceId =
            entity.deviceId
        statement.bindString(0, deviceId)
        // Stored as a number; the row mapper turns it back into a DeviceStatus.
        val status =
            entity.status.number.toLong()
        statement.bindLong(1, status)
    }
}
