/*
 * Assembles the sale parking UI state from already gathered inputs, adding table mode from the
 * delegate. It picks the table data, computes button visibility and keeps a count only for a
 * successful load state.
 */
package app.sale.parking

import app.bill.Bill
import app.bill.LoadState2

class SaleParkingUiStateContinuation(
    private val delegate: SaleParkingVmDelegateImpl,
) {
    suspend fun saleParkingUiState(
        bill: Bill?,
        hasUnparkedTabs: Boolean,
        loadState: LoadState2,
        tableServiceEnabled: Boolean,
        isUnparkEnabled: Boolean,
        billIsNotEmpty: Boolean,
        hideParkingButtonFromTabsTableView: Boolean,
        isTableAssigned: Boolean,
        isDialogDisplayed: Boolean,
        predefinedTableData: Bill.ParkedData.TableData?,
    ): SaleParkingUiState {
        // The bill's own table wins over the predefined one.
        val tableData = bill?.parkedData?.tableData ?: predefinedTableData
        val isTableModeEnabled = delegate.isTableModeEnabled()
        // Hidden whenever table mode is on and a table is assigned. For example, table mode off,
        // table assigned, hide flag set and no dialog gives true && false, so the button is
        // hidden.
        val parkingButtonVisible =
            (!isTableModeEnabled || !isTableAssigned) && (!hideParkingButtonFromTabsTableView || isDialogDisplayed || !isTableAssigned)
        return SaleParkingUiState(
            hasUnparkedTabs,
            parkingButtonVisible,
            isTableAssigned,
            if (loadState is LoadState2.Success) loadState.count else null,
            tableData?.name,
            tableData?.getDisplayName(),
            tableData?.groupName,
            tableServiceEnabled,
            isUnparkEnabled,
            billIsNotEmpty,
        )
    }
}
