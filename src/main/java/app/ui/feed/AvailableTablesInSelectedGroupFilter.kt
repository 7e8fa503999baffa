/*
 * Returns the tables in allTables whose group id matches the selected group and whose id does not
 * appear among the given map tables.
 */
package app.ui.feed

import tables.model.TablesMapTableData
import tables2.Table
import tables2.TableGroup

internal fun availableTablesInSelectedGroup(
    allTables: List<Table>,
    tables: List<TablesMapTableData>,
    selectedGroup: TableGroup
): List<Table> {
    val currentlyDisplayedTablesIds = tables.map { it.tableId }.toSet()
    return allTables.filter { it.id !in currentlyDisplayedTablesIds && it.group.id == selectedGroup.id }
}
