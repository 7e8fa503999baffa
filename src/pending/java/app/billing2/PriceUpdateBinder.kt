/*
 * Binds three values from a LockedBillEntity at indexes 0 to 2. The bill id and status go through
 * the locked bill adapters, and the device id is bound as is.
 */
package app.billing2

import k3.SqlPreparedStatement

internal class PriceUpdateBinder(
  private val queries: LockedBillQueries,
  private val price: LockedBillEntity,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, queries.lockedBillAdapter.billIdAdapter.encode(price.billId))
    statement.bindString(1, price.deviceId)
    // The status is encoded to a long by its adapter before binding.
    statement.bindLong(2, queries.lockedBillAdapter.statusAdapter.encode(price.status))
  }
}
