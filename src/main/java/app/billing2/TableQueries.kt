package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * Declares no queries; only the transaction support inherited from TransacterImpl.
 */
class TableQueries(driver: SqlDriver) : TransacterImpl(driver) {

}
