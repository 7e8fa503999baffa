/*
 * Provides two card composables: a grid whose content comes from ListContentLambda built from the
 * UI state and action handler, and a card with a title and end-aligned subtitle. The grid takes
 * its column policy from the caller or a width-based default; the card routes taps and long
 * presses to separate callbacks.
 */
package app.summary

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import fenrotec.ElreTroUiState
import app.ui.components.PreviewSmallSpacing
import app.ui.components.ResponsiveGrid
import app.dimens.LocalShapes as LocalAppShapes
import app.dimens.LocalExtendedTypography as LocalAppTypography
import app.dimens.LocalDimensions
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing
import app.common.presentation.optionalPadding
import app.gallery.ui.StyledText
import sale.overview.OverviewActionHandler

/**
 * Column hosting the bill splitting grid
 */
@Composable
internal fun FenroTecSummaryCard(
    elreTroUiState: ElreTroUiState,
    viewModel: OverviewActionHandler,
    modifier: Modifier = Modifier,
    columns: GridCells? = null,
    enabled: Boolean = false
) {
    Column {
        // Without explicit columns, Adaptive(85.dp) fits as many columns of at least 85dp as the
        // width allows; with no spacing, 360dp gives 4.
        val builder = columns ?: GridCells.Adaptive(85.dp)
        // The caller's modifier goes to the grid, not the outer Column; the content lambda is
        // invoked with the grid's receiver scope and the padding it supplies.
        ResponsiveGrid(
            columns = builder,
            modifier = modifier,
        ) { padding -> ListContentLambda(elreTroUiState, viewModel)(this, padding) }
    }
}

/**
 * Clickable card with a title and an end-aligned subtitle; a long press triggers [onAction]
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ActionCard(
    title: String,
    subtitle: String,
    onClick: () -> Unit,
    onAction: () -> Unit,
    color: Color = LocalExtendedColors.current.surfaceSecondary,
    modifier: Modifier
) {
    // combinedClickable on the outer Box makes the whole card the touch target: a tap calls
    // onClick and a long press calls onAction.
    Box(
        modifier = modifier
            .background(color, LocalAppShapes.current.medium)
            .combinedClickable(
                onLongClick = onAction,
                onClick = onClick
            )
    ) {
        // fillMaxWidth gives the column the card's full width, which is what lets Alignment.End
        // move the subtitle to the right edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .optionalPadding(all = LocalSpacing.current.small)
        ) {
            StyledText(
                text = title,
                modifier = Modifier.optionalPadding(end = LocalSpacing.current.extraSmall)
            )

            PreviewSmallSpacing()

            Text(
                text = subtitle,
                modifier = Modifier.align(Alignment.End),
                style = LocalAppTypography.current.subtitle
            )
        }
    }
}
