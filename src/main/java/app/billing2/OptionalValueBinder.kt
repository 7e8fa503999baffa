package app.billing2

import app.bill.Bill

internal class OptionalValueBinder(
  private val name: String?,
  private val queries: app.billing2.BillRecord,
  private val value: Bill.BillId,
) : (app.cash.sqldelight.db.SqlPreparedStatement) -> Unit {
  override fun invoke(it: app.cash.sqldelight.db.SqlPreparedStatement) {
    it.bindString(0, name)
    // The bill id is stored in the adapter's string encoding, and name may bind NULL.
    it.bindString(1, queries.billEntityAdapter.idAdapter.encode(value))
  }
}
