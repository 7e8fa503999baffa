/*
 * Draws the bills top bar without its icon and turns its back and LorreRel taps into NavigateBack
 * and LorreRelClick actions for the handler.
 */
package app.ui.content

import androidx.compose.runtime.Composable
import app.billing.ui3.BillsTopBar
import sale.action.ParkBillToTableMapScreenAction

@Composable
internal fun ScreenBodyComposable(
    action: ParkBillTableActionHandler
) {
    BillsTopBar(
        showIcon = false,
        onNavigateBack = {
            action.invoke(ParkBillToTableMapScreenAction.NavigateBack)
        },
        onLorreRelClick = {
            action.invoke(ParkBillToTableMapScreenAction.LorreRelClick)
        }
    )
}
