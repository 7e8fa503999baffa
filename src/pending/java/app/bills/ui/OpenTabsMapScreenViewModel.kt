package app.bills.ui

import androidx.lifecycle.ViewModel
import app.bill.Bill
import app.flow.combine
import app.navigation2.SaleNavigatorForwarder
import sale.overview.usecase.NavigateToParkBillToTableUseCase
import app.presentation.viewmodel.BackNavigationVmDelegateImpl
import app.tables.config.SelectedTableGroupStore
import app.tables.config.TablesMapConfigurationDataSource
import tables2.Table
import app.tables.sync.TablesRepositoryImpl
import app.ui.content.ParkBillToTableDelegate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

/**
 * Merges table groups, tables, parked bills, loading flags, failures and dialog state into one UI
 * state flow.
 */
class OpenTabsMapScreenViewModel(
    vmScope: CoroutineScope,
    val backNavigationDelegate: BackNavigationVmDelegateImpl,
    configurationDataSource: TablesMapConfigurationDataSource,
    val tablesRepository: TablesRepositoryImpl,
    val saleNavigator: SaleNavigatorForwarder,
    val selectedTableGroupStore: SelectedTableGroupStore,
    val navigateToParkBillToTableUseCase: NavigateToParkBillToTableUseCase,
    val openTabsDelegate: OpenTabsVmDelegateImpl,
    val parkBillToTableDelegate: ParkBillToTableDelegate,
) : ViewModel(vmScope) {

    /**
     * Id of the bill whose detail is shown; null means no detail.
     */
    val screenState = MutableStateFlow<Bill.BillId?>(null)

    /**
     * Emitting a new number re-runs mapBills without any change to the bills or tables.
     */
    val refreshTrigger = MutableStateFlow(0)

    /**
     * Passed through to the UI state as resetTrigger. A new value yields a different state even
     * when all other data is unchanged.
     */
    val resetBillsTrigger = MutableStateFlow(System.currentTimeMillis())

    /**
     * Non-null while the change-table confirmation dialog should be shown.
     */
    val changeTableDialogState = MutableStateFlow<ChangeTableDialogState?>(null)

    val state: Flow<OpenTabsMapScreenUiState>

    init {
        // Recomputed whenever the groups or the stored selected group id change.
        val selectedTableGroup = combine(
            tablesRepository.tableGroups,
            selectedTableGroupStore.selectedTableGroupId,
            ::selectTableGroup,
        )
        val selectedBillDetail = combine(
            screenState,
            openTabsDelegate.parkedBills,
            ::selectedBillDetail,
        )
        // Ids of the tables that hold at least one parked bill
        val tableIdsWithParkedBills = parkBillToTableDelegate.tableStates.map { tableStates ->
            tableStates.values
                .flatten()
                .filter { tableState -> tableState.numberOfParkedBills > 0 }
                .map { tableState -> Table.Id(tableState.id) }
        }
        // Table mapping reacts to configuration, occupancy and the selected group.
        val tables = combine(
            configurationDataSource.configuration,
            tableIdsWithParkedBills,
            selectedTableGroup,
            ::mapTables,
        )
        val bills = combine(
            openTabsDelegate.parkedBills,
            tables,
            refreshTrigger,
            ::mapBills,
        )
        // The loading flag is true while either delegate is loading. The selected bill id is
        // unwrapped to its raw value, or null.
        state = combine(
            openTabsDelegate.isLoading,
            parkBillToTableDelegate.isLoading,
            selectedTableGroup,
            tables,
            bills,
            tablesRepository.tableGroups,
            selectedBillDetail,
            openTabsDelegate.openTabsFailureType,
            parkBillToTableDelegate.parkBillToTableFailureType,
            openTabsDelegate.selectedBillId,
            changeTableDialogState,
            resetBillsTrigger,
        ) { isOpenTabsLoading, isParkBillLoading, currentTableGroup, currentTables, currentBills, tableGroups,
            billDetail, openTabsFailure, parkBillToTableFailure, selectedBillId, changeTableDialog, resetTrigger ->
            OpenTabsMapScreenUiState(
                isOpenTabsLoading || isParkBillLoading,
                tableGroups,
                currentTables,
                currentBills,
                currentTableGroup,
                billDetail,
                selectedBillId?.value,
                openTabsFailure,
                parkBillToTableFailure,
                changeTableDialog,
                resetTrigger,
            )
        }
    }

    /**
     * Only calls markLastClick on the park-bill delegate.
     */
    fun refreshTables() {
        parkBillToTableDelegate.markLastClick()
    }

    fun clearSelection() {
        openTabsDelegate.clearBillId()
    }

    /**
     * Selects the bill through openTabsDelegate, which reports the outcome through onResult.
     */
    fun confirmChangeTable(onResult: (Boolean) -> Unit, billId: String) {
        openTabsDelegate.selectBill(onResult, billId)
    }

    fun showBillDetail(billId: String) {
        openTabsDelegate.openBillForActions(billId)
    }
}
