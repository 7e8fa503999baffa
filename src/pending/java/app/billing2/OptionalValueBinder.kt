package app.billing2

internal class OptionalValueBinder(
  private val name: String?,
  private val queries: app.billing2.BillQueries2,
  private val value: BillTypeId,
) : (app.db.driver.SqlPreparedStatement) -> Unit {
  override fun invoke(it: app.db.driver.SqlPreparedStatement) {
    it.bindString(0, name)
    // The bill type is stored in the adapter's string encoding, and name may bind NULL.
    it.bindString(1, queries.billEntityAdapter.typeIdAdapter.encode(value))
  }
}
