package app.billing.ui3

import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import app.ui.content.ParkBillToTableLaunchLambda
import tables.TableSelection

/**
 * The tab row over the park-to-table pages: a tab per table selection, the one at [currentIndex]
 * selected; a click hands the tab's index to [callback], which scrolls the pager there.
 */
@Composable
internal fun TableGroupsWithCallback(currentIndex: Int, items: List<TableSelection>, callback: ParkBillToTableLaunchLambda) {
    val onSelect = BillIndexSelector(callback, items)
    ScrollableTabRow(selectedTabIndex = currentIndex) {
        items.forEach { item ->
            Tab(
                selected = items.indexOf(item) == currentIndex,
                onClick = { onSelect(item) },
                text = { Text(if (item is TableSelection.UserDefined) item.name else stringResource(R.string.table_selector_all_available_tables)) },
            )
        }
    }
}
