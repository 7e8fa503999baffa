/*
 * Opens the item discount route after wrapping the raw item id string in a BillItemId.
 */
package sale.overview

import app.bill.BillItem
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

internal suspend fun OverviewScreenViewModel.setItemDiscount(itemId: String) {
    // Navigates with no options.
    saleNavigator.emitBlock(
        SaleRoute.ItemDiscount(
            billItemId = BillItem.BillItemId(itemId),
        ),
    )
}
