/*
 * Binds the nine values of a PriceEntity at indexes 0 to 8, in the same column order as the insert
 * in BillItemQuery. The price code and dates are encoded with the adapters held by that query
 * object.
 */
package app.billing2

import k3.SqlPreparedStatement

internal class BillItemBinder2(
  private val values: PriceEntity,
  private val queries: BillItemQuery,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(0, values.id)
    statement.bindLong(1, values.articleId)
    statement.bindString(2, values.ean)
    // A null price code or date binds NULL. Only non-null values go through the adapters.
    statement.bindLong(3, values.priceCodeId?.let { queries.values.priceCodeIdAdapter.encode(it) })
    statement.bindDouble(4, values.priceInclVat)
    statement.bindDouble(5, values.originalPriceInclVat)
    statement.bindBoolean(6, values.netto)
    statement.bindString(7, values.dateFrom?.let { queries.values.dateFromAdapter.encode(it) })
    statement.bindString(8, values.dateTo?.let { queries.values.dateToAdapter.encode(it) })
  }
}
