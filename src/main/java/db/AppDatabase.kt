/*
 * Holds the host's single trusted device DAO, built on the caller's driver, and a version 1 schema
 * whose create step makes the one table that DAO reads.
 */
package db

import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import trusteddevice.TrustedDeviceDao
import trusteddevice.TrustedDeviceEntity

/**
 * The websocket host's own database: the secondary devices that asked to connect and their trust
 * status.
 */
class AppDatabase(driver: SqlDriver) {

    private val trustedDevices = TrustedDeviceDao(driver, TrustedDeviceEntity.Marker())

    internal fun trustedDeviceDao(): TrustedDeviceDao = trustedDevices

    object Schema : SqlSchema<QueryResult.Value<Unit>> {
        override val version: Long = 1

        override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
            // IF NOT EXISTS keeps create from failing on a file that already has the table;
            // deviceId as primary key allows one row per device, and status holds a DeviceStatus
            // number.
            driver.execute(
                null,
                "CREATE TABLE IF NOT EXISTS trustedDeviceEntity (deviceId TEXT NOT NULL PRIMARY KEY, status INTEGER NOT NULL)",
                0,
            )
            return QueryResult.Unit
        }

        override fun migrate(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: AfterVersion,
        ): QueryResult.Value<Unit> = QueryResult.Unit
    }
}
