/*
 * Handles a map click: an occupied table clears the held bill id and opens that table's open tabs,
 * while a free table opens its overview as a single-top destination.
 */
package app.bills.ui

import tables2.Table
import kotlinx.coroutines.flow.update
import sale.action.TablesMapAction
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

internal suspend fun OpenTabsMapScreenViewModel.tablesMapActionSuspend(action: TablesMapAction) {
    // Any other TablesMapAction subtype makes this cast throw ClassCastException.
    action as TablesMapAction.TableClick
    val table = action.table
    if (table.isOccupied) {
        screenState.update { null }
        saleNavigator.navigate(SaleRoute.OpenTabs(action.table.tableId), null)
    } else {
        saleNavigator.navigate(
            SaleRoute.Overview(tableId = table.tableId),
        ) { launchSingleTop = true }
    }
}
