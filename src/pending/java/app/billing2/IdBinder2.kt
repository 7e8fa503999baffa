/*
 * Binds a single long id into the first placeholder of a prepared statement.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement

class IdBinder : Function1<SqlPreparedStatement, Unit> {
  val id: Long

  public constructor(id: Long) {
    this.id = id
  }

  override fun invoke(it: SqlPreparedStatement) {
    it.bindLong(0, id)
  }
}
