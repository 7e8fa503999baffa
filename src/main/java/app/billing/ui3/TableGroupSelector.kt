/*
 * Shows the floor map's table groups as scrollable tabs and reports clicks.
 */
package app.billing.ui3

import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import tables2.TableGroup

/** The groups (rooms) of the floor map as tabs; a click selects a group. */
@Composable
fun TableGroupSelector(
    modifier: Modifier,
    currentItem: TableGroup,
    items: List<TableGroup>,
    onItemSelected: (TableGroup) -> Unit,
) {
    // indexOf gives -1 when currentItem is not in items; coerceAtLeast(0) then marks the first tab
    // as selected, while no tab's own selected flag is true.
    ScrollableTabRow(selectedTabIndex = items.indexOf(currentItem).coerceAtLeast(0), modifier = modifier) {
        items.forEach { group ->
            Tab(
                selected = group == currentItem,
                onClick = { onItemSelected(group) },
                text = { Text(group.name) },
            )
        }
    }
}
