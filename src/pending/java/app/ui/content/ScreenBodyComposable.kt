package app.ui.content

import androidx.compose.runtime.Composable
import app.billing.ui3.showTopBar
import sale.action.ParkBillToTableMapScreenAction

@Composable
fun ScreenBodyComposable(
    action: ParkBillTableActionHandler
) {
    // The back arrow navigates back. The retry callback is routed as a mobile waiter click.
    showTopBar(
        showTableBack = false,
        onBackClick = {
            action.invoke(ParkBillToTableMapScreenAction.NavigateBack)
        },
        retryGetWaiters = {
            action.invoke(ParkBillToTableMapScreenAction.LorreRelClick)
        }
    )
}
