/*
 * Binds the string value it was built with to the first placeholder, index 0, of a prepared
 * statement.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.functions.Function1

internal class BindLabelStatement(private val queries: BillRecord,
                                 private val value: String) : Function1<SqlPreparedStatement, Unit>{
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, value)
  }
}
