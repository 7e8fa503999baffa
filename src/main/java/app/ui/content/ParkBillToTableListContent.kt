package app.ui.content

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.billing.ui3.BillItemIndexWrapper
import app.billing.ui3.FailureBanner
import app.model2.ItemType
import sale.action.TableListAction
import tables.TableLayoutState
import tables.TableUiState

/**
 * The list screen for parking a bill on a table: a tab per table group and a page of table tiles
 * for each; a click on a tile parks the bill there. Loading shows a spinner, a failure its dialog.
 */
@Composable
@OptIn(ExperimentalFoundationApi::class)
internal fun ParkBillToTableContent(state: TableLayoutState, onAction: ParkBillToTableActionRef) {
    when (state) {
        TableLayoutState.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
        is TableLayoutState.Failure -> FailureBanner(state.failureType) { onAction(TableListAction.DialogAction(it)) }
        is TableLayoutState.Data -> Column {
            val pages = state.tableGroups.keys.toList()
            val pagerState = rememberPagerState { pages.size }
            val scope = rememberCoroutineScope()
            if (pages.isNotEmpty()) {
                BillItemIndexWrapper(pagerState.currentPage, pages, ParkBillToTableLaunchLambda(scope, pagerState))
            }
            ParkedBillsSection(pagerState, state.selectedTableLayoutType, state.tableGroups) { table ->
                onAction(TableListAction.TableItemClick(table.id))
            }
        }
    }
}

/** One tile per table: its name, and its parked bills with their sum. (The layout type sets the columns, in the caller.) */
internal fun LazyGridScope.GridContent(items: List<TableUiState>, layoutType: ItemType, onItemClick: (TableUiState) -> Unit) {
    items(items, key = { it.id.value }) { table ->
        Card(modifier = Modifier.fillMaxWidth().clickable { onItemClick(table) }) {
            Column(modifier = Modifier.padding(8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(table.name)
                if (table.numberOfParkedBills > 0) Text("${table.numberOfParkedBills} · ${table.totalSum}")
            }
        }
    }
}
