package app.bill

import tables2.Table

/** The parked bills' basic info as it loads. */
sealed interface BillsState {
    data object Loading : BillsState
    data object Failure : BillsState
    data class Success(val bills: List<BillBasicInfo>) : BillsState
}

/** The bills parked on [tableId]. */
fun List<BillBasicInfo>.filterBillsForTable(tableId: Table.Id): List<BillBasicInfo> =
    filter { it.tableId == tableId }
