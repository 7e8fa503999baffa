/*
 * Reads the last shop-scoped order number row from the database, returning null when the query
 * yields no row.
 */
package bills.data

import app.billing2.ShopScopedOrderNumberEntity

internal class GetLastShopScopedOrderNumber(
    private val dataSource: BillsLocalDataSourceImpl,
) {
    suspend operator fun invoke(): ShopScopedOrderNumberEntity? {
        return dataSource.database.shopScopedOrderNumberQueries.selectLastShopScopedOrderNumber().executeAsOneOrNull()
    }
}
