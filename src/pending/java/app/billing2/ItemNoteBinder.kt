/*
 * Binds the note text at index 0 and the bill id at index 1. The bill id is encoded by the bill
 * entity adapter first.
 */
package app.billing2

import k3.SqlPreparedStatement

internal class ItemNoteBinder(
  private val note: String,
  private val queries: BillQueries2,
  private val billId: String,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, note)
    statement.bindString(1, queries.billEntityAdapter.billIdAdapter.encode(billId))
  }
}
