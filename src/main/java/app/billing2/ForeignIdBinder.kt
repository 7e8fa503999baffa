/*
 * Binds an adapter-encoded type id, then a row id, to two parameters.
 */
package app.billing2

internal class ForeignIdBinder(
  private val typeId: Int?,
  private val id: Long,
  private val queries: AdapterQueries,
) : (app.cash.sqldelight.db.SqlPreparedStatement) -> Unit {
  override fun invoke(it: app.cash.sqldelight.db.SqlPreparedStatement) {
    // A null typeId throws NullPointerException before any value is bound.
    it.bindLong(0, queries.adapter.typeAdapter.encode(typeId!!))
    it.bindLong(1, id)
  }
}
