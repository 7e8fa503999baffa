/*
 * Binds a receipt status's number, widened to a long, at index 0 and a string value at index 1 of
 * a prepared statement.
 */
package app.billing2

import print.model.ReceiptStatus

class StatusValueBinder(
  private val database: BillQueries,
  private val status: ReceiptStatus,
  private val value: String,
) : Function1<app.cash.sqldelight.db.SqlPreparedStatement, Unit> {
  override fun invoke(execute: app.cash.sqldelight.db.SqlPreparedStatement) {
    execute.bindLong(0, status.number.toLong())
    execute.bindString(1, value)
  }
}
