/*
 * Lays out a lazy vertical grid inside a full-width Column and can work out the width of one item,
 * so content can size its cells to match. A fixed columnCount takes priority over autoColumns, and
 * with neither set, content receives null. Widths are measured with BoxWithConstraints, so they
 * follow the space the parent actually grants. The computed width only reaches content; the grid's
 * own column layout still comes from the columns argument.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.dimens.LocalDimensions
import app.dimens.LocalSpacing
import kotlin.math.floor

@Composable
fun ResponsiveGrid(
    columns: GridCells,
    modifier: Modifier = Modifier,
    state: LazyGridState = rememberLazyGridState(),
    columnCount: Int? = null,
    autoColumns: Boolean = false,
    content: LazyGridScope.(Dp?) -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.extraSmall)
    ) {
        val spacing = LocalSpacing.current.extraSmall
        // All three branches share this one builder, so the grid is built the same way each time
        // and only the width handed to content differs.
        val grid: @Composable (Dp?) -> Unit = { itemWidth ->
            LazyVerticalGrid(
                columns = columns,
                state = state,
                verticalArrangement = Arrangement.spacedBy(spacing),
                horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.extraSmall)
            ) { content(itemWidth) }
        }
        val count = columnCount
        if (count != null) {
            BoxWithConstraints {
                // Width of one item when the row holds a fixed number of items
                val itemWidth = (maxWidth - spacing * (count - 1)) / count
                // For example, 300dp with count 3 and 8dp spacing passes (300 - 16) / 3, about
                // 94.67dp.
                grid(itemWidth)
            }
        } else if (autoColumns) {
            // The coerceAtLeast(1f) below keeps at least one column, so a width narrower than the
            // minimum still yields a single item spanning the full width.
            BoxWithConstraints {
                // As many items per row as fit at the minimum column width
                val fittingColumns = floor(maxWidth / LocalDimensions.current.minColumnWidth).coerceAtLeast(1f)
                // For example, maxWidth 360dp and minimum width 100dp give 3 columns; with 8dp
                // spacing that is (360 - 16) / 3, about 114.67dp.
                val itemWidth = (maxWidth - (spacing * (fittingColumns - 1))) / fittingColumns
                grid(itemWidth)
            }
        } else {
            grid(null)
        }
    }
}
