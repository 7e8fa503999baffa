package bills.data

import db.ShopScopedOrderNumberEntity

internal class GetLastShopScopedOrderNumber(
    private val dataSource: BillsLocalDataSourceImpl,
) {
    suspend operator fun invoke(): ShopScopedOrderNumberEntity? {
        // Returns null when no row exists; more than one row throws.
        return dataSource.database.shopScopedOrderNumberQueries.selectLastShopScopedOrderNumber().executeAsOneOrNull()
    }
}
