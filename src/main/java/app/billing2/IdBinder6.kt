/*
 * Binds the stored id, as a long, to the statement's first parameter.
 */
package app.billing2

internal class IdBinder6(
  private val id: Long,
) : (app.cash.sqldelight.db.SqlPreparedStatement) -> Unit {
  override fun invoke(it: app.cash.sqldelight.db.SqlPreparedStatement) {
    it.bindLong(0, id)
  }
}
