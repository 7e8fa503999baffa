/*
 * Binds the stored long at parameter index 0 of a prepared statement, for statements that have one
 * placeholder.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement

internal class LongParamBinder(
  private val id: Long,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(0, id)
  }
}
