/*
 * Draws the bill summary card. It builds a new toolbar state from the container's toolbar flags
 * and passes the given handlers into the card's callback slots.
 */
package sale.overview

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.catalog2.OverviewScreenContainerUiState
import app.catalog2.ToolbarUiState
import app.summary.SummaryCard
import marking.MarkingOverviewUiState

@Composable
private fun BillContentComposable(
    modifier: Modifier,
    state: OverviewScreenContainerUiState,
    resources: MarkingOverviewUiState,
    onAction: DiscountActionHandler,
    onEvent: OnRetryAction,
    onSelect: OnRefreshAction,
    onBack: OnQuantityResetAction,
) {
    // The parameter names do not match the slots they fill: onEvent becomes retry, onSelect
    // becomes refresh, onBack becomes quantityReset, and enabled is read from the marking state's
    // returnModeState.
    SummaryCard(
        state = with(state.toolbarState) {
            // Every toolbar flag is copied except scanVisible and searchVisible, which are forced
            // to false, so scan and search stay hidden on this card; their enabled flags are still
            // copied.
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
        actions = onAction,
        modifier = modifier,
        retry = onEvent,
        refresh = onSelect,
        enabled = resources.returnModeState,
        quantityReset = onBack,
    )
}
