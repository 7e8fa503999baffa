package trusteddevice

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * Transaction support comes from TransacterImpl over the given SqlDriver; no queries are declared
 * here.
 */
internal class TrustedDeviceDao(
    database: SqlDriver,
    val entityMarker: TrustedDeviceEntity.Marker,
) : TransacterImpl(database) {

}
