/*
 * Runs the trusted device table's read, upsert and status-update statements through a SqlDriver,
 * and notifies query listeners after each write. selectAll builds a Query whose rows
 * TrustedDeviceRowMapper converts to entities. The two writes bind their parameters through
 * TrustedDeviceEntityInsert or TrustedDeviceStatusUpdate, then call notifyQueries with an emitter
 * that names the same table.
 */
package trusteddevice

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import device.DeviceStatus

/**
 * The queries of the trusted device table; transaction support comes from TransacterImpl over the
 * given SqlDriver.
 */
internal class TrustedDeviceDao(
    database: SqlDriver,
    val entityMarker: TrustedDeviceEntity.Marker,
) : TransacterImpl(database) {

    fun selectAll(): Query<TrustedDeviceEntity> = Query(
        -1_370_412_001,
        arrayOf("trustedDeviceEntity"),
        driver,
        "TrustedDevice.sq",
        "selectAll",
        "SELECT deviceId, status FROM trustedDeviceEntity",
        TrustedDeviceRowMapper(this),
    )

    fun insertOrReplace(entity: TrustedDeviceEntity) {
        driver.execute(
            -1_370_412_002,
            "INSERT OR REPLACE INTO trustedDeviceEntity (deviceId, status) VALUES (?, ?)",
            2,
            TrustedDeviceEntityInsert(entity, this),
        )
        // Runs after the write, so listeners of selectAll, which watches the same table name, can
        // re-read and see the new row.
        notifyQueries(-1_370_412_002, TrustedDeviceEntityEmitter)
    }

    fun updateStatus(status: DeviceStatus, deviceId: String) {
        driver.execute(
            -1_370_412_003,
            "UPDATE trustedDeviceEntity SET status = ? WHERE deviceId = ?",
            2,
            TrustedDeviceStatusUpdate(this, status, deviceId),
        )
        notifyQueries(-1_370_412_003, TrustedDeviceEntityEmitterAlt)
    }
}
