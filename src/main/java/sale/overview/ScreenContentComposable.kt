package sale.overview

import androidx.compose.runtime.Composable
import app.catalog2.OverviewScreenContainerUiState
import app.catalog2.SaleMode
import app.sale.parking.SaleParkingUiState
import quasaria.BillIxviVexUiState
import fenrotec.ElreTroUiState
import marking.MarkingOverviewUiState

@Composable
private fun ScreenContentComposable(
    screenState: SaleMode,
    billState: OverviewScreenContainerUiState,
    onBack: StateDispatchReference,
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
    // Pure pass-through. Every state and handler reaches OverviewScreen unchanged, and none is
    // wrapped or filtered here; the sale mode is not used. That makes OverviewScreen the place
    // where each handler is matched to its UI.
    OverviewScreen(
        state = billState,
        stateDispatch = onBack,
        saleParkingUiState = taxState,
        actionHandlerAdapter = onTax,
        elreTroUiState = elreTroState,
        overviewActionHandler = actionHandler,
        discountActionHandler = discountHandler,
        markingOverviewUiState = markingState,
        saleEventHandler = saleEventHandler,
        billIxviVexUiState = billIxviVexState,
        taxActionHandler = taxHandler,
        onRetry = onRetry,
        onRefresh = onRefresh,
        onQuantityReset = onQuantityReset,
    )
}
