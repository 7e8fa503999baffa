package app.summary

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.ui.unit.Dp
import fenrotec.ElreTroUiState
import sale.overview.OverviewActionHandler

// Card list content: one "all items" entry followed by one entry per item to split.
internal class ListContentLambda(
    private val state: ElreTroUiState,
    private val viewModel: OverviewActionHandler
) {
    /**
     * items is read once, so the count and the per-index lookups see the same list.
     */
    operator fun invoke(content: LazyGridScope, padding: Dp?) {
        val items = state.itemsToSplit
        // The "all items" card comes first, so the item cards start at list position one.
        content.item { ItemListContent(padding, state, viewModel).invoke(this) }
        content.items(
            count = items.size
        ) { index ->
            IndexedItemContent(items, padding, viewModel).invoke(this, index)
        }
    }
}
