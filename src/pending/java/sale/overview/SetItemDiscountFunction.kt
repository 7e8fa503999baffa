package sale.overview

import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

internal suspend fun OverviewScreenViewModel.setItemDiscount(itemId: String) {
    // Passes null as the second navigate argument.
    saleNavigator.navigate(
        SaleRoute.ItemDiscount(
            itemId = itemId,
        ),
        null,
    )
}
