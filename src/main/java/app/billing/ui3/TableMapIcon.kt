/*
 * Draws one table on the floor map as a coloured, rotated shape with its name, offset to the
 * table's position. Clicks report the table, and editable tables can be dragged, with the final
 * offset passed to onDrop.
 */
package app.billing.ui3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.round
import tables.model.MapShape
import tables.model.TablesMapTableData
import tables.model.toOffset
import tables2.Table

/**
 * One table on the floor map at its position, drawn in its shape, size and rotation; occupied
 * tables and the selected one have their own colours. An editable table is dragged to a new spot.
 */
@Composable
fun TableMapIcon(
    table: TablesMapTableData,
    isSelected: Boolean,
    isEditable: Boolean,
    modifier: Modifier,
    shape: MapShape,
    onClick: (TablesMapTableData) -> Unit,
    onDrop: (Table.Id, Offset) -> Unit,
) {
    // Keyed on table.position, so a new position from the caller replaces any local drag offset;
    // between updates, drags move only this state.
    val offset = remember(table.position) { mutableStateOf(table.position.toOffset()) }
    val sizeDp = with(LocalDensity.current) { table.size.toDp() }
    // Rectangles are 1.6 times as wide as tall: a size of 40 dp gives a table 64 dp wide and 40 dp
    // high, while other shapes are square.
    val width = if (shape == MapShape.RECTANGLE) sizeDp * 1.6f else sizeDp
    // Selection takes precedence over occupancy when picking the colour.
    val color = when {
        isSelected -> Color(0xFF1E88E5)
        table.isOccupied -> Color(0xFFE53935)
        else -> Color(0xFF43A047)
    }
    Surface(
        modifier = modifier
            .offset { offset.value.round() }
            .size(width, sizeDp)
            .rotate(table.rotation)
            .clickable { onClick(table) }
            .then(
                if (isEditable) Modifier.pointerInput(table.id, offset) {
                    // Each drag step is consumed and added to the offset, so the table follows the
                    // finger; on release, onDrop gets the id and the accumulated offset. The
                    // gesture restarts when the id or the offset state changes.
                    detectDragGestures(
                        onDragEnd = { onDrop(table.id, offset.value) },
                        onDrag = { change, drag -> change.consume(); offset.value += drag },
                    )
                } else Modifier
            ),
        shape = if (shape == MapShape.CIRCLE) CircleShape else RoundedCornerShape(8.dp),
        color = color,
        border = BorderStroke(1.dp, Color.Black),
    ) {
        Box(contentAlignment = Alignment.Center) {
            Text(table.name, color = Color.White)
        }
    }
}
