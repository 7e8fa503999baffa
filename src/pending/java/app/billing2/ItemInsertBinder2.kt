/*
 * Fills the first nine parameters of a prepared statement from a PaymentTypeEntity, in a fixed
 * field order.
 */
package app.billing2

import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import app.cash.sqldelight.db.SqlPreparedStatement

private class ItemInsertBinder2(
  private val entity: PaymentTypeEntity,
  private val adapters: CustomQuery,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(it: SqlPreparedStatement): Unit {
    it.bindLong(0, entity.id)
    it.bindString(1, entity.name)
    it.bindBoolean(2, entity.cashReturnAllowed)
    it.bindString(3, entity.code)
    it.bindDouble(4, entity.exchangeRate)
    it.bindBoolean(5, entity.nonTaxable)
    it.bindBoolean(6, entity.variableSymbolRequired)
    it.bindBoolean(7, entity.combinedPayments)
    // A missing documentType binds SQL NULL; otherwise IntColumnAdapter widens the Int to the Long
    // the column stores.
    it.bindLong(8, entity.documentType?.let {
      IntColumnAdapter.encode(it)
    })
  }
}
