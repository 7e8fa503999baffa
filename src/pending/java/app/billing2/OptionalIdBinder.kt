package app.billing2

internal class OptionalIdBinder(
  private val name: String?,
  private val typeId: Int?,
  private val quantity: Long,
  private val queries: AdapterQueries,
) : (app.db.driver.SqlPreparedStatement) -> Unit {
  override fun invoke(it: app.db.driver.SqlPreparedStatement) {
    it.bindString(0, name)
    // A null typeId binds NULL; otherwise it is encoded by the id adapter first.
    it.bindLong(1, typeId?.let { queries.adapter.id.encode(it) })
    it.bindLong(2, quantity)
  }
}
