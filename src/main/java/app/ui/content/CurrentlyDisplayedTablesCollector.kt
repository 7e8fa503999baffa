/*
 * Builds the tables shown on the map for the selected group: configured tables of that group are
 * copied with their parked-bill count and occupied flag taken from the UI state, and a null
 * configuration gives an empty list.
 */
package app.ui.content

import tables.TableUiState
import tables.model.TablesMapConfiguration
import tables.model.TablesMapTableData
import tables2.TableGroup

class CurrentlyDisplayedTablesCollector(
    private val tableGroupsConfiguration: TablesMapConfiguration?,
    private val uiState: Map<*, List<TableUiState>>,
    private val selectedGroup: TableGroup,
) {

    fun collect(): List<TablesMapTableData> {
        // Each known table paired with its number of parked bills.
        val tables = uiState.values.flatten()
            .map { it.id to it.numberOfParkedBills }

        return tableGroupsConfiguration?.tables
            ?.filter { it.groupId == selectedGroup.id }
            ?.map { table ->
                val parkedBills = tables.find { it.first == table.tableId }
                table.copy(
                    countOfBills = parkedBills?.second,
                    isOccupied = parkedBills != null && parkedBills.second > 0,
                )
            }.orEmpty()
    }
}
