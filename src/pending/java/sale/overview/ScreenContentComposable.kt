package sale.overview

import androidx.compose.runtime.Composable
import app.catalog2.OverviewScreenContainerUiState
import app.catalog2.SaleMode
import app.order.OrderScreen
import app.sale.parking.SaleParkingUiState
import quasaria.BillIxviVexUiState
import fenrotec.ElreTroUiState
import marking.MarkingOverviewUiState

@Composable
private fun SaleScreen.ScreenContentComposable(
    screenState: SaleMode,
    billState: OverviewScreenContainerUiState,
    onBack: CancelEvents,
    taxState: SaleParkingUiState,
    onTax: ActionHandlerAdapter,
    elreTroState: ElreTroUiState,
    actionHandler: OverviewActionHandler,
    discountHandler: DiscountActionHandler,
    markingState: MarkingOverviewUiState,
    saleEventHandler: SaleEventHandler,
    billIxviVexState: BillIxviVexUiState,
    taxHandler: TaxActionHandler,
    onRetry: OnRetryAction,
    onRefresh: OnRefreshAction,
    onQuantityReset: OnQuantityResetAction,
) {
    // Pure pass-through. Every state and handler reaches OrderScreen unchanged, and none is
    // wrapped or filtered here. That makes OrderScreen the place where each handler is matched to
    // its UI.
    OrderScreen(
        elreTroState = elreTroState,
        billIxviVexState = billIxviVexState,
        markingState = markingState,
        onBack = onBack,
        taxState = taxState,
        onTax = onTax,
        actionHandler = actionHandler,
        taxHandler = taxHandler,
        discountHandler = discountHandler,
        saleEventHandler = saleEventHandler,
        onRetry = onRetry,
        onRefresh = onRefresh,
        onQuantityReset = onQuantityReset,
        billState = billState,
        screenState = screenState,
    )
}
