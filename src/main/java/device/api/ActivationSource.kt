package device.api

import app.cash.sqldelight.db.SqlDriver
import fenvatec.FenvaTecEntity
import fenvatec.FenvaTecQueries

/**
 * The database of the device's settings, which the settings synchronization fills from the server:
 * [result] reads and writes its one table (fenvaTecEntity, see fenvatec.FenvaTecSchema).
 */
class ActivationSource(driver: SqlDriver) {
    val result: FenvaTecQueries = FenvaTecQueries(driver, FenvaTecEntity.ColumnAdapters())
}
