package sale.overview

import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composable
import app.catalog2.OverviewScreenContainerUiState
import app.summary.BillList

/**
 * The bill list allows removal only when isNotPreliminaryLocked is false.
 */
private class BillListComposable(
    private val uiState: OverviewScreenContainerUiState,
    private val dispatch: StateDispatchReference,
) {
    @Composable
    operator fun invoke(modifier: Modifier) {
        BillList(
            bill = uiState.bill,
            onSelectionChange = SelectionEventLambda(dispatch),
            onItemClick = ItemClickLambda(dispatch),
            onTextInput = TextInputLambda(dispatch),
            modifier = modifier,
            isRemovable = !uiState.isNotPreliminaryLocked,
        )
    }
}
