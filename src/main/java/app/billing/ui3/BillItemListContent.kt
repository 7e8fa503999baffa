/*
 * Passes the modifier, current group, group list and selection callback unchanged to
 * TableGroupSelector, adding no state or layout of its own.
 */
package app.billing.ui3

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import tables2.TableGroup

@Composable
internal fun BillItemListContent(
    modifier: Modifier,
    currentItem: TableGroup,
    items: List<TableGroup>,
    onItemSelected: (TableGroup) -> Unit,
) {
    TableGroupSelector(
        modifier = modifier,
        currentItem = currentItem,
        items = items,
        onItemSelected = onItemSelected
    )
}
