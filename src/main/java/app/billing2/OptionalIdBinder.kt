/*
 * Binds a nullable name, an optional encoded type id and a quantity to three parameters.
 */
package app.billing2

internal class OptionalIdBinder(
  private val name: String?,
  private val typeId: Int?,
  private val quantity: Long,
  private val queries: AdapterQueries,
) : (app.cash.sqldelight.db.SqlPreparedStatement) -> Unit {
  override fun invoke(it: app.cash.sqldelight.db.SqlPreparedStatement) {
    it.bindString(0, name)
    // A null typeId skips the adapter and binds SQL NULL.
    it.bindLong(1, typeId?.let { queries.adapter.typeAdapter.encode(it) })
    it.bindLong(2, quantity)
  }
}
