/*
 * Turns one cursor row into an entity, reading the device id from column 0 and the status number
 * from column 1.
 */
package trusteddevice

import app.cash.sqldelight.db.SqlCursor
import device.DeviceStatus
import kotlin.jvm.internal.Lambda

internal class TrustedDeviceRowMapper(
    private val database: TrustedDeviceDao,
) : Lambda<TrustedDeviceEntity>(1), Function1<SqlCursor, TrustedDeviceEntity> {

    override fun invoke(cursor: SqlCursor): TrustedDeviceEntity {
        // Throws if the column is null.
        val deviceId =
            cursor.getString(0)!!
        val status =
            cursor.getLong(1)!!
        // A stored number that matches no DeviceStatus entry, for example 99, yields PENDING
        // instead of failing.
        return TrustedDeviceEntityFactory.invoke(
            deviceId = deviceId,
            status = DeviceStatus.entries.firstOrNull { it.number.toLong() == status }
                ?: DeviceStatus.PENDING
        )
    }
}
