package sale.overview

import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composable
import app.catalog2.OverviewScreenContainerUiState
import app.summary.BillList

/**
 * Clicks select an item, the item's own selection action removes it and a long click opens its
 * secondary actions.
 */
internal class BillListComposable(
    private val uiState: OverviewScreenContainerUiState,
    private val dispatch: StateDispatchReference,
) {
    @Composable
    operator fun invoke(modifier: Modifier) {
        BillList(
            items = uiState.bill,
            onSelectItem = SelectionEventLambda(dispatch),
            onItemClick = ItemClickLambda(dispatch),
            onItemLongClick = TextInputLambda(dispatch),
            modifier = modifier,
        )
    }
}
