/*
 * Turns a tapped secondary action into the sale route for the same bill item and navigates there.
 * The builder pops back to this selection screen's route with inclusive set. That route is rebuilt
 * from the current bill item, so it matches the entry this screen was opened with.
 */
package sale.presentation

import app.routes.Route
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

internal suspend fun SelectBillItemSecondaryActionViewModel.onActionClickCoroutine(
    actionItem: SecondaryActionItem
) {
    val destination: Route = when (actionItem) {
        SecondaryActionItem.STOCK -> SaleRoute.StockStatus(
            billItemId = route
        )

        SecondaryActionItem.UPDATE_NOTES -> SaleRoute.AddBillItemNotes(
            billItemId = route
        )

        SecondaryActionItem.UPDATE_VAT -> SaleRoute.UpdateBillItemVat(
            billItemId = route
        )

        SecondaryActionItem.SELECT_SECONDARY_VAT -> SaleRoute.SelectBillItemSecondaryVat(
            billItemId = route
        )
    }

    navigationManager.emitBlock(
        route = destination,
        builder = {
            popUpToRoute = SaleRoute.SelectBillItemSecondaryAction(billItemId = route)

            inclusive = true
        },
    )
}
