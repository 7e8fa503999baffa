/*
 * Composable that passes its fourteen positional arguments unchanged to OverviewScreen. These
 * combine the container, parking, ElreTro, marking and bill UI states with the action and event
 * handlers and the retry, refresh and quantity-reset actions.
 */
package sale.overview

import androidx.compose.runtime.Composable
import app.catalog2.OverviewScreenContainerUiState
import quasaria.BillIxviVexUiState
import fenrotec.ElreTroUiState
import marking.MarkingOverviewUiState
import app.sale.parking.SaleParkingUiState

@Composable
private fun ScreenContentLambda(
    p0: OverviewScreenContainerUiState,
    p1: StateDispatchReference,
    p2: SaleParkingUiState,
    p3: ActionHandlerAdapter,
    p4: ElreTroUiState,
    p5: OverviewActionHandler,
    p6: DiscountActionHandler,
    p7: MarkingOverviewUiState,
    p8: SaleEventHandler,
    p9: BillIxviVexUiState,
    p10: TaxActionHandler,
    p11: OnRetryAction,
    p12: OnRefreshAction,
    p13: OnQuantityResetAction
) {
    // The arguments go in the declaration order of OverviewScreen's parameters.
    return OverviewScreen(p0, p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13)
}
