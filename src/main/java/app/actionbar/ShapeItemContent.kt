package app.actionbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import kotlin.enums.EnumEntries
import sale.table.ClickableTableRow
import sale.table.PaddedTableRow
import sale.table.SelectableTableRow
import tables.model.MapShape

/**
 * Item content of the shape row: the entry of shapes at index is drawn as a table preview,
 * highlighted when it equals shape.
 */
class ShapeItemContent(
    private val shapes: EnumEntries<MapShape>,
    private val shape: MapShape?,
    private val onPick: (MapShape) -> Unit
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // Throws for an index outside the entries; the row emits exactly entries.size items.
        val value = shapes.get(index)
        // Box layout node holding the table preview of this shape.
        Box(modifier = Modifier.aspectRatio(1.0f, false)) {
            val isSelected = shape == value
            // Ordinals 0, 1 and 2 each use a different row style; any later entry leaves the box
            // empty. The handler is rebuilt when onPick or the shape changes; otherwise the
            // remembered one keeps its identity.
            when (value.ordinal) {
                0 -> ClickableTableRow(
                    isSelected = isSelected,
                    onTableClick = remember(onPick, value) { ShapeSelectTask(onPick, 0, value) },
                )
                1 -> SelectableTableRow(
                    isSelected = isSelected,
                    onTableClick = remember(onPick, value) { ShapeCallback(0, onPick, value) },
                )
                2 -> PaddedTableRow(
                    isSelected = isSelected,
                    onTableClick = remember(onPick, value) { ShapeClickLambda(onPick, value) },
                )
                else -> {}
            }
        }
    }
}
