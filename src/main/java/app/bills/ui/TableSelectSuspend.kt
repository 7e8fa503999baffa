/*
 * Fills the change-table dialog state with the moved bill and its target table, read from one
 * snapshot of the repository's tables.
 */
package app.bills.ui

import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import sale.action.TablesMapAction
import app.opentabs.BillTableReassignmentData as ChangeTableDialogState

internal suspend fun OpenTabsMapScreenViewModel.tableSelectSuspend(action: TablesMapAction.BillMovedToDifferentTable) {
    val table = tablesRepository.tables.firstOrNull()?.firstOrNull { table ->
        table.id == action.newTableId
    }
    // An empty flow or no table with the new id leaves the dialog state as it was, and a null name
    // becomes an empty string.
    table?.let {
        changeTableDialogState.update {
            ChangeTableDialogState(action.billId, newTableName = table.name.orEmpty(), newTableId = table.id)
        }
    }
}
