package sale.presentation

import app.routes.RouteCommand
import sale.common.presentation.SaleRoute

internal suspend fun SelectBillItemSecondaryActionViewModel.onActionClickCoroutine(
    actionItem: SecondaryActionItem
) {
    // Every destination is built from the same bill item id.
    val destination: RouteCommand = when (actionItem) {
        SecondaryActionItem.STOCK -> SaleRoute.StockStatus(
            billItemId = route
        )

        SecondaryActionItem.UPDATE_NOTES -> SaleRoute.UpdateBillItemNotes(
            billItemId = route
        )

        SecondaryActionItem.UPDATE_VAT -> SaleRoute.UpdateBillItemVat(
            billItemId = route
        )

        SecondaryActionItem.SELECT_SECONDARY_VAT -> SaleRoute.SaleRouteArguments(
            billItemId = route
        )
    }

    navigationManager.navigate(
        routeCommand = destination,
        options = {
            popUpTo = SaleRoute.SelectBillItemSecondaryAction(billItemId = route)

            inclusive = true
        },
    )
}
