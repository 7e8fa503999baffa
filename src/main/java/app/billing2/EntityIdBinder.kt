/*
 * Binds the held id as a long to the first parameter.
 */
package app.billing2

class EntityIdBinder(
  private val id: Long,
) : (app.cash.sqldelight.db.SqlPreparedStatement) -> Unit {
  override fun invoke(it: app.cash.sqldelight.db.SqlPreparedStatement) {
    it.bindLong(0, id)
  }
}
