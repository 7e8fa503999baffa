/*
 * Binds two strings to a prepared statement. Index 0 gets all the ids joined with commas, each one
 * rendered by ListItemFormatter, and index 1 gets the sort value.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement
import bills.data.ListItemFormatter
import kotlin.jvm.functions.Function1

internal class BindIdsStatement(
  private val queries: BillOrderQueries,
  private val sort: String,
  private val ids: ArrayList<Any>
) : Function1<SqlPreparedStatement, Unit>{
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, ids.joinToString(",", transform = ListItemFormatter))
    statement.bindString(1, sort)
  }
}
