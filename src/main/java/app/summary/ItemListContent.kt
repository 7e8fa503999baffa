/*
 * Renders the leading "all items" card of the split grid. It shows the remaining total including
 * discount and moves every bill item at once when clicked.
 */
package app.summary

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing
import fenrotec.ElreTroUiState
import androidx.compose.ui.res.stringResource
import res.ids.R
import sale.overview.OverviewActionHandler

internal class ItemListContent(
    private val padding: Dp?,
    private val state: ElreTroUiState,
    private val viewModel: OverviewActionHandler
) {
    /**
     * Unlike the per-item cards, the action slot gets EmptyLambda, so only the main click does
     * anything. The secondary medium emphasis colour sets this card apart from the item cards.
     */
    @Composable
    operator fun invoke(item: LazyGridItemScope) {
        // A null padding falls back to the theme's small spacing.
        ActionCard(
            title = stringResource(R.string.all_items),
            subtitle = state.totalRemainingSumInclDiscount,
            onClick = DefaultActionLambda(viewModel),
            onAction = EmptyLambda,
            color = LocalExtendedColors.current.secondaryMediumEmphasis,
            modifier = Modifier.padding(padding ?: LocalSpacing.current.small)
        )
    }
}
