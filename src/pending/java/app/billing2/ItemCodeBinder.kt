/*
 * Binds one code at parameter index 0, after encoding it with the bill EAN encoder of the locked
 * bill adapter.
 */
package app.billing2

import k3.SqlPreparedStatement

internal class ItemCodeBinder(
  private val queries: LockedBillQueries,
  private val code: String,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, queries.lockedBillAdapter.billEanAdapter.encode(code))
  }
}
