package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * Holds the driver and an adapter but defines no queries itself.
 */
internal class BillQueries(driver: SqlDriver, val adapter: TextTypeEntity.Adapter) : TransacterImpl(driver) {
}
