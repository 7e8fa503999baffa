package sale.overview

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.catalog2.OverviewScreenContainerUiState
import app.catalog2.ToolbarUiState
import app.summary.SummaryCard
import marking.MarkingOverviewUiState
import pos.bill.action.ItemQuantityAction

@Composable
private fun SaleScreen.BillContentComposable(
    modifier: Modifier,
    state: OverviewScreenContainerUiState,
    resources: MarkingOverviewUiState,
    onAction: (ItemQuantityAction) -> Unit,
    onEvent: () -> Unit,
    onSelect: () -> Unit,
    onBack: () -> Unit,
) {
    // Builds a fresh toolbar state rather than passing state.toolbarState through as is.
    SummaryCard(
        state = with(state.toolbarState) {
            ToolbarUiState(
                increaseEnabled = increaseEnabled,
                decreaseEnabled = decreaseEnabled,
                setQuantityEnabled = setQuantityEnabled,
                discountEnabled = discountEnabled,
                scanVisible = false,
                scanEnabled = scanEnabled,
                returnModeButtonVisible = returnModeButtonVisible,
                returnModeButtonEnabled = returnModeButtonEnabled,
                searchVisible = false,
                searchEnabled = searchEnabled,
            )
        },
        onAction = onAction,
        modifier = modifier,
        onEvent = onEvent,
        onSelect = onSelect,
        returnModeButtonEnabled = resources.returnModeState,
        onBillBackClicked = onBack,
    )
}
