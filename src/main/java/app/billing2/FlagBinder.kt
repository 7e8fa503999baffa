/*
 * Binds the boolean true as the first parameter of a prepared statement and the given name as the
 * second.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement

internal class FlagBinder(
  private val source: BillRecord,
  private val name: String,
) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement): Unit {
    statement.bindBoolean(0, true)
    source.billEntityAdapter
    statement.bindString(1, name)
  }
}
