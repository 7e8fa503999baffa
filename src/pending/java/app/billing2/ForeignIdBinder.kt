package app.billing2

internal class ForeignIdBinder(
  private val typeId: Int?,
  private val id: Long,
  private val queries: AdapterQueries,
) : (app.db.driver.SqlPreparedStatement) -> Unit {
  override fun invoke(it: app.db.driver.SqlPreparedStatement) {
    // typeId must be set, because a null throws before anything is bound.
    it.bindLong(0, queries.adapter.id.encode(typeId!!))
    it.bindLong(1, id)
  }
}
