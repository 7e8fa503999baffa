/*
 * Builds the setup screen state from separate inputs, passing most through unchanged and resolving
 * the selected table from its id.
 */
package app.ui.feed

import tables.model.TablesMapTableData
import tables2.Table
import tables2.TableGroup
import ui.infomessage.InfoMessageUiState

private fun combineTablesMapSetupState(
    selectedTableId: Table.Id,
    selectedTableGroup: TableGroup?,
    addTableDialogState: TablesUiState,
    tables: List<TablesMapTableData>,
    tableGroups: List<TableGroup>,
    infoMessageUiState: InfoMessageUiState?,
    deleteTableDialogVisible: Boolean
    ): TablesMapSetupScreenUiState {
    // Matches by tableId against tables; if the id is absent, currentlySelectedTable becomes null
    // rather than failing.
    val table = tables.find { it.tableId == selectedTableId }
    return TablesMapSetupScreenUiState(
        tableGroups = tableGroups,
        currentlySelectedTableGroup = selectedTableGroup,
        tables = tables,
        currentlySelectedTable = table,
        addTableDialogState = addTableDialogState,
        infoMessageUiState = infoMessageUiState,
        deleteTableDialogVisible = deleteTableDialogVisible,
    )
}
