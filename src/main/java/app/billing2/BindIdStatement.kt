/*
 * Binds the stored id as a Long to the first placeholder, index 0, of a prepared statement.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.functions.Function1

internal class BindIdStatement(
  private val id: Long
) : Function1<SqlPreparedStatement, Unit>{
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(0, id)
  }
}
