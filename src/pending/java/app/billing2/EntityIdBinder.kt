package app.billing2

class EntityIdBinder(
  private val id: Long,
) : (app.db.driver.SqlPreparedStatement) -> Unit {
  override fun invoke(it: app.db.driver.SqlPreparedStatement) {
    // Binds only the id, at parameter index 0, and nothing else.
    it.bindLong(0, id)
  }
}
