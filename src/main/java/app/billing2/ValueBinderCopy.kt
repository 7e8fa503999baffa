package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Binder that puts one string into a prepared statement's first parameter slot.
 */
private class ValueBinderCopy(
  private val queries: BillRecord,
  private val value: String,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(it: SqlPreparedStatement): Unit {
    it.bindString(0, value)
  }
}
