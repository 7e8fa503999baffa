/*
 * Binds one value at parameter index 0, after encoding it with the item code encoder of the bill
 * item adapter.
 */
package app.billing2

import k3.SqlPreparedStatement

internal class StringParamBinder(
  private val queries: BillItemQueries2,
  private val value: String,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, queries.billItemEntityAdapter.itemCodeAdapter.encode(value))
  }
}
