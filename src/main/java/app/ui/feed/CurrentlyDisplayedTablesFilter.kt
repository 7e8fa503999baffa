/*
 * Keeps only the map table entries whose group id equals the selected group's id.
 */
package app.ui.feed

import tables.model.TablesMapTableData
import tables2.TableGroup

internal fun currentlyDisplayedTables(tables: List<TablesMapTableData>, selectedGroup: TableGroup): List<TablesMapTableData> =
    tables.filter { it.groupId == selectedGroup.id }
