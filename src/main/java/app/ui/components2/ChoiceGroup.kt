/*
 * Lays out a vertical list of choices, one card per item, and routes two kinds of taps back to the
 * caller. Tapping a card calls onClick with its item, while the row inside calls onSelect through
 * an OnSelectClick bound to the same item. A card's highlight follows membership in selectedItems,
 * but its row's follows equality with the single selected value, so the two can differ.
 */
package app.ui.components2

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.selectableGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.graphics.Color
import app.ui.selectable.SelectableButton
import app.ui.selectable.SelectableCard

@Composable
fun <T> ChoiceGroup(
    items: List<T>,
    selected: T?,
    getItemLabel: @Composable (T) -> String,
    onSelect: (T) -> Unit,
    modifier: Modifier = Modifier,
    onClick: (T) -> Unit = {},
    selectedItems: List<T> = listOf(),
    // Items that can't be picked now: they show dimmed and a tap reports onDisabledClick.
    disabledOptions: List<T> = listOf(),
    onDisabledClick: () -> Unit = {},
) {
    // The column is marked as one selectable group for accessibility, and descendants keep their
    // own semantics because merging is off.
    Column(
        modifier = modifier.semantics(mergeDescendants = false) { selectableGroup() },
        horizontalAlignment = Alignment.Start,
    ) {
        // An empty list gives an empty column, and items are matched by equals, so equal
        // duplicates share the same selected and disabled state.
        items.forEach { item ->
            val isSelected = selectedItems.contains(item)

            SelectableButton(enabled = item !in disabledOptions, onDisabledClick = onDisabledClick) {
                SelectableCard(
                    selected = isSelected,
                    onSelect = { onClick(item) },
                    modifier = Modifier,
                    color = Color.Transparent,
                    onLongClick = null,
                    content = {
                        SelectableRow(
                            label = getItemLabel(item),
                            selected = item == selected,
                            onSelectClick = OnSelectClick(onSelect = onSelect, item = item),
                            modifier = Modifier.padding(horizontal = 6.dp, vertical = 6.dp)
                        )
                    }
                )
            }
        }
    }
}
