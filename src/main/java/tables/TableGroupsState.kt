/*
 * Models table groups as Loading, as Failure with the failed request type, or as Data whose lists
 * default to empty with no group selected.
 */
package tables

import tables.model.TablesMapTableData
import tables2.TableGroup

sealed interface TableGroupsState {
    data object Loading: TableGroupsState
    data class Failure(val failureType: BillRequestType): TableGroupsState
    data class Data(
        val tableGroups: List<TableGroup> = emptyList(),
        val tables: List<TablesMapTableData> = emptyList(),
        val currentlySelectedTableGroup: TableGroup? = null
    ) : TableGroupsState
}
