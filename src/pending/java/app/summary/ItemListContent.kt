package app.summary

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.kiosk.theme.dimensions
import app.kiosk.theme.extendedColors
import fenrotec.ElreTroUiState
import layout.stringResource
import res.ids.R
import sale.overview.OverviewActionHandler

/**
 * The "all items" card. Clicking it moves every item, and its action slot does nothing.
 */
internal class ItemListContent(
    private val padding: Dp?,
    private val state: ElreTroUiState,
    private val viewModel: OverviewActionHandler
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // A null padding falls back to the theme's small spacing, dimensions.s.
        ActionCardFrameContent(
            title = stringResource(R.string.all_items),
            subtitle = state.totalRemainingSumInclDiscount,
            onClick = DefaultActionLambda(viewModel),
            onAction = EmptyLambda,
            color = extendedColors.secondaryMediumEmphasis,
            modifier = Modifier.padding(padding ?: dimensions.s)
        )
    }
}
