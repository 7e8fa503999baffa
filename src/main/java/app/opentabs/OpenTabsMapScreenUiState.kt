/*
 * Immutable state of the table-map screen. It holds the table groups, tables and bills, the
 * selected group and tab, and the markers for the unlock dialog, failures, reassignment and bill
 * reset.
 */
package app.opentabs

import app.billing.aggregate.OpenTabUiState
import app.bill.Bill
import tables.BillRequestType
import tables.model.TablesMapBillData
import tables.model.TablesMapTableData
import tables2.TableGroup

/**
 * Every field has a default, so OpenTabsMapScreenUiState() is an empty, not-loading state. As a
 * data class, it is changed by making a copy.
 */
data class OpenTabsMapScreenUiState(
    val isLoading: Boolean = false,
    val tableGroups: List<TableGroup> = emptyList(),
    val tables: List<TablesMapTableData> = emptyList(),
    val bills: List<TablesMapBillData> = emptyList(),
    val currentlySelectedTableGroup: TableGroup? = null,
    val currentlySelectedTab: OpenTabUiState? = null,
    val unlockBillDialogVisible: Bill.BillId? = null,
    val openTabsFailureType: OpenTabsAction? = null,
    val parkBillToTableFailureType: BillRequestType? = null,
    val billTableReassignmentData: BillTableReassignmentData? = null,
    val resetBillsTrigger: Long? = null
)
