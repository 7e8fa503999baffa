/*
 * Keeps the configured tables of the selected group and flags each one as occupied when its id is
 * in currentlyOccupiedTableIds; a null configuration gives an empty list.
 */
package app.bills.ui

import tables.model.TablesMapConfiguration
import tables.model.TablesMapTableData
import tables2.Table
import tables2.TableGroup

fun currentlyDisplayedTables(
    configuration: TablesMapConfiguration?,
    currentlyOccupiedTableIds: List<Table.Id>,
    selectedGroup: TableGroup,
): List<TablesMapTableData> {
    return configuration?.tables?.filter {
        it.groupId == selectedGroup.id
    }?.map { tableData ->
        tableData.copy(isOccupied = currentlyOccupiedTableIds.contains(tableData.tableId))
    } ?: emptyList()
}
