package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * Declares no queries; only transaction support comes from TransacterImpl.
 */
class BillItemNoteQueries(driver: SqlDriver, private val queries: AdaptedEntity.Adapter) : TransacterImpl(driver) {

}
