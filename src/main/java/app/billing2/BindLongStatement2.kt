/*
 * A reusable binder that puts its stored Long into the statement's first parameter, index 0.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement

internal class BindLongStatement2(val value: kotlin.Long) : Function1<SqlPreparedStatement, kotlin.Unit> {
  override fun invoke(statement: SqlPreparedStatement): kotlin.Unit {
    statement.bindLong(0, value)
  }
}
