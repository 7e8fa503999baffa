/*
 * Renders one grid cell per item to split as an action card. Its click moves that item, and its
 * action asks for a quantity of it.
 */
package app.summary

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.dimens.LocalSpacing
import fenrotec.ElreTroUiState
import sale.overview.OverviewActionHandler

internal class IndexedItemContent(
    private val items: List<ElreTroUiState.ItemToSplit>,
    private val padding: Dp?,
    private val viewModel: OverviewActionHandler
) {
    @Composable
    operator fun invoke(
        item: LazyGridItemScope,
        i: Int
    ) {
        // The index comes from the grid's items count, which ListContentLambda sets to items.size,
        // so it stays in range of this list.
        val item = items[i]
        ActionCard(
            item.title,
            item.quantityFormatted,
            SelectItemLambda(viewModel, item),
            DeleteItemLambda(viewModel, item),
            modifier = Modifier.padding(padding ?: LocalSpacing.current.small)
        )
    }
}
