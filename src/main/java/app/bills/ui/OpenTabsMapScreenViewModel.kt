/*
 * Builds the open-tabs map screen's UI state by combining flows from the tables repository, the
 * stored group choice, the map configuration and the open-tabs and park-bill delegates. The chosen
 * table group filters the configured tables, and tables holding parked bills are marked occupied.
 * Parked bills are then placed on the shown tables, and everything meets in one twelve-flow
 * combine that yields OpenTabsMapScreenUiState. screenState and changeTableDialogState are written
 * by the extension functions in this package, and the public methods only forward to the
 * delegates.
 */
package app.bills.ui

import androidx.lifecycle.ViewModel
import app.bill.Bill
import app.bill.OpenTab
import app.flow.combine
import app.navigation2.SaleNavigatorForwarder
import sale.overview.usecase.NavigateToParkBillToTableUseCase
import app.presentation.viewmodel.BackNavigationVmDelegateImpl
import app.tables.config.SelectedTableGroupStore
import app.tables.config.TablesMapConfigurationDataSource
import tables2.Table
import app.tables.sync.TablesRepositoryImpl
import app.ui.content.ParkBillToTableVmDelegateImpl as ParkBillToTableDelegate
import app.opentabs.BillTableReassignmentData as ChangeTableDialogState
import app.opentabs.OpenTabsMapScreenUiState
import app.billing.aggregate.OpenTabUiState
import tables.model.TablesMapBillData
import tables.model.TablesMapConfiguration
import tables.model.TablesMapTableData
import tables2.TableGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

/**
 * Dependencies are public vals so the package's extension functions can reach them;
 * configurationDataSource is only read in init, and vmScope goes to the ViewModel constructor.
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
     * Bill id held by the screen; selectedBillDetail looks it up among the open tabs, and
     * tablesMapActionSuspend sets it to null before opening an occupied table's tabs.
     */
    val screenState = MutableStateFlow<Bill.BillId?>(null)

    /**
     * Only fed into the bills combine, where mapBills ignores its value, so a different number
     * just makes bills recompute from the latest tabs and tables.
     */
    val refreshTrigger = MutableStateFlow(0)

    /**
     * Starts at the creation time in milliseconds and reaches the UI state unchanged.
     */
    val resetBillsTrigger = MutableStateFlow(System.currentTimeMillis())

    /**
     * Pending bill-to-table move: null means no dialog, and tableSelectSuspend fills in the bill
     * and the target table's id and name.
     */
    val changeTableDialogState = MutableStateFlow<ChangeTableDialogState?>(null)

    /**
     * Cold flow assigned once in init; nothing is combined until it is collected.
     */
    val state: Flow<OpenTabsMapScreenUiState>

    init {
        // With groups 1 and 2 and stored id 2, group 2 is chosen; a stored id of 5 or null falls
        // back to group 1; no groups gives null.
        val selectedTableGroup = combine(
            tablesRepository.tableGroups,
            selectedTableGroupStore.selectedTableGroupId,
            ::selectTableGroup,
        )
        // Recomputed when either the held id or the open-tabs list changes, so the detail follows
        // bill updates and becomes null once the bill leaves the list.
        val selectedBillDetail = combine(
            screenState,
            openTabsDelegate.screenState,
            ::selectedBillDetail,
        )
        // Ids of the tables that hold at least one parked bill
        val tableIdsWithParkedBills = parkBillToTableDelegate.uiState.map { tableStates ->
            tableStates.values
                .flatten()
                .filter { tableState -> tableState.numberOfParkedBills > 0 }
                .map { tableState -> tableState.id }
        }
        // A null configuration gives no tables, and a null group keeps only tables whose group id
        // is null. For example, tables A and B in the chosen group, with A's id among the
        // parked-bill ids, come out as A occupied and B free.
        val tables = combine(
            configurationDataSource.flow,
            tableIdsWithParkedBills,
            selectedTableGroup,
            ::mapTables,
        )
        // Bills whose table is not among the current tables are dropped, so switching groups hides
        // other groups' bills; each kept bill takes its table's position and gets a true flag
        // unless its lock status is Unlocked.
        val bills = combine(
            openTabsDelegate.screenState,
            tables,
            refreshTrigger,
            ::mapBills,
        )
        // combine12 casts the array of latest values back by position, so the flow order here must
        // match the lambda's parameter order. Nothing is emitted until all twelve flows have
        // emitted once, and loading is true while either delegate reports it.
        state = combine12(
            openTabsDelegate.isUnlocking,
            parkBillToTableDelegate.processingState,
            selectedTableGroup,
            tables,
            bills,
            tablesRepository.tableGroups,
            selectedBillDetail,
            openTabsDelegate.errorState,
            parkBillToTableDelegate.parkBillToTableFailureType,
            openTabsDelegate.billIdState,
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
                selectedBillId,
                openTabsFailure,
                parkBillToTableFailure,
                changeTableDialog,
                resetTrigger,
            )
        }
    }

    /**
     * Only calls markLastClick on the park-bill delegate; refreshTrigger is not changed here.
     */
    fun refreshTables() {
        parkBillToTableDelegate.markLastClick()
    }

    /**
     * Only the open-tabs delegate is called; screenState keeps its value.
     */
    fun clearSelection() {
        openTabsDelegate.clearBillId()
    }

    /**
     * onResult receives true only through the callback handed to openBillWith, whenever the
     * delegate invokes it.
     */
    fun confirmChangeTable(onResult: (Boolean) -> Unit, billId: String) {
        openTabsDelegate.openBillWith({ onResult(true) }, billId)
    }

    fun showBillDetail(billId: String) {
        openTabsDelegate.openBill(billId)
    }

    /** The stored group, else the first one; null while there are no groups. */
    private fun selectTableGroup(groups: List<TableGroup>, selectedId: Long?): TableGroup? =
        groups.find { selectedId != null && it.id.value == selectedId } ?: groups.firstOrNull()

    /**
     * Null when no open tab's id equals the held id.
     */
    private fun selectedBillDetail(billId: Bill.BillId?, parkedBills: List<OpenTabUiState>): OpenTabUiState? =
        parkedBills.find { it.id == billId }

    /** The selected group's tables of the map, a table that holds a parked bill marked occupied. */
    private fun mapTables(
        configuration: TablesMapConfiguration?,
        occupiedTableIds: List<Table.Id>,
        tableGroup: TableGroup?,
    ): List<TablesMapTableData> =
        configuration?.tables.orEmpty()
            .filter { it.groupId == tableGroup?.id }
            .map { table -> table.copy(isOccupied = table.tableId in occupiedTableIds) }

    /** Each parked bill of a shown table, placed on its table. */
    @Suppress("UNUSED_PARAMETER")
    private fun mapBills(parkedBills: List<OpenTabUiState>, tables: List<TablesMapTableData>, refresh: Int): List<TablesMapBillData> =
        parkedBills.mapNotNull { bill ->
            tables.find { it.tableId == bill.tableId }?.let { table ->
                TablesMapBillData(table.tableId, bill.id, bill.totalSum, table.position, bill.lockStatus != OpenTab.LockStatus.Unlocked)
            }
        }
}

/** kotlinx.coroutines' combine of twelve flows with a typed transform. */
@Suppress("UNCHECKED_CAST")
private fun <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, R> combine12(
    f1: Flow<T1>, f2: Flow<T2>, f3: Flow<T3>, f4: Flow<T4>, f5: Flow<T5>, f6: Flow<T6>,
    f7: Flow<T7>, f8: Flow<T8>, f9: Flow<T9>, f10: Flow<T10>, f11: Flow<T11>, f12: Flow<T12>,
    transform: suspend (T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12) -> R,
): Flow<R> = combine(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12) { v ->
    transform(
        v[0] as T1, v[1] as T2, v[2] as T3, v[3] as T4, v[4] as T5, v[5] as T6,
        v[6] as T7, v[7] as T8, v[8] as T9, v[9] as T10, v[10] as T11, v[11] as T12,
    )
}
