/*
 * Backs the open tabs screen. It reads an optional table id from the OpenTabs route and hands it
 * to OpenTabsVmDelegateImpl as the tab filter. It then merges the delegate's flows with that
 * table's display name into one OpenTabsScreenUiState, which is shared while the screen
 * subscribes. UI actions go to the delegate unchanged, except back navigation, which goes to
 * billService.
 */
package app.bills.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.compose.stateInWhileSubscribed
import app.opentabs.OpenTabsScreenUiState
import app.presentation.viewmodel.BackNavigationVmDelegateImpl
import app.tables.sync.TablesRepositoryImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOf
import androidx.navigation.toRoute
import app.bill.Bill
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute
import tables2.Table

class OpenTabsScreenViewModel(
    vmScope: CoroutineScope,
    savedStateHandle: SavedStateHandle,
    private val billService: BackNavigationVmDelegateImpl,
    tablesRepository: TablesRepositoryImpl,
    val delegate: OpenTabsVmDelegateImpl
) : ViewModel(vmScope) {

    val activeBillKey: Table.Id? =
        savedStateHandle.toRoute<SaleRoute.OpenTabs>(SaleRoute.OpenTabs.typeMap).tableId

    init {
        // This runs before the billIdFlow and state initializers below. The delegate's filter
        // reads selectedBillKey on each item emission, so the filter is in place before the first
        // list is built.
        activeBillKey?.let { delegate.selectedBillKey = Table.Id(it.value) }
    }

    /**
     * Without a table id no name lookup is needed, so the name flow emits a single null. With an
     * id, OpenTabsNameFlow resolves the name from the repository's tables.
     */
    private val billIdFlow: Flow<String?> = when (activeBillKey) {
        null -> flowOf(null)
        else -> OpenTabsNameFlow(tablesRepository.restaurantTablesFlow, this)
    }

    /**
     * combine emits only after each of the five flows has emitted once. Debouncing screenState by
     * 350 ms turns a burst of item updates into one state. The lambda's arguments are reordered to
     * match the OpenTabsScreenUiState constructor.
     */
    val state = combine(
        delegate.screenState.debounce(350L),
        delegate.isUnlocking, delegate.errorState, delegate.billIdState, billIdFlow
    ) { items, isUnlocking, errorState, billId, tableName ->
        OpenTabsScreenUiState(isUnlocking, tableName, items, billId, errorState)
    }.stateInWhileSubscribed(viewModelScope, OpenTabsScreenUiState(false, null, emptyList(), null, null))

    fun openBill(billId: Bill.BillId) = delegate.openBill(billId.value)

    /** A locked bill's long click asks whether to unlock it. */
    fun onBillLongClicked(billId: Bill.BillId) = delegate.selectBill(billId.value)

    fun navigateBack() = billService.navigateBack()

    /** Loads the open tabs again. */
    fun onRetryOpenTabsErrorDialog() = delegate.markLockTime()

    fun onCloseOpenTabsErrorDialog() = delegate.clearErrorState()

    fun openTabsLorreRelClick() = delegate.onLorreRelClick()

    fun unlockBill(billId: Bill.BillId) = delegate.unlockBill(billId.value)

    fun cancelUnlockBillDialog() = delegate.clearBillId()

    fun toggleEnableAggregatedItems() = delegate.toggleAggregatedItems()
}
