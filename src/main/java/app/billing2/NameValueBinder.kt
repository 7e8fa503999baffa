/*
 * Binds name as parameter 0 and id as parameter 1 of a prepared statement, in that order.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement

internal class NameValueBinder(
  private val name: String,
  private val id: Long,
) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement): Unit {
    statement.bindString(0, name)
    statement.bindLong(1, id)
  }
}
