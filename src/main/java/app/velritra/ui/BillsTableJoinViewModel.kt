/*
 * Backs the screen where a parked bill is joined into another open bill on the same table, or
 * parked as a new bill instead. The open bills on the table are watched and cut down to the other
 * bills, while four flags record loading and three kinds of failure; all of these are combined
 * into one JoinUiState. Each click launches a small action object in the view-model scope. Those
 * actions read the route values and write the same flags, so the flags are state shared between
 * this class and the actions.
 */
package app.velritra.ui

import tables2.Table
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.bill.OpenTabsState
import app.billing.aggregate.BillItemsAggregator
import app.compose.stateInWhileSubscribed
import app.events.EventSink
import billing.park.BillRepositoryHolder
import billing.park.JoinBillsUseCase
import billing.park.OpenTabsOnTableFlow
import billing.park.ParkBillUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.bill.Bill
import sale.overview.usecase.NavigateToSaleUseCase
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute
import sk.aldatra.kit.feature.sale.parking.presentation.tables.model.ParkBillSourceScreen

class BillsTableJoinViewModel(
    savedStateHandle: SavedStateHandle,
    internal val navigationManager: EventSink,
    billRepositoryHolder: BillRepositoryHolder,
    billItemsAggregator: BillItemsAggregator,
    internal val joinTablesUseCase: JoinBillsUseCase,
    internal val billsRepository: ParkBillUseCase,
    internal val openTabsUseCase: NavigateToSaleUseCase,
) : ViewModel() {

    /**
     * The route arguments are read from the saved state with the route's type map, which covers
     * its custom argument types.
     */
    private val route: SaleRoute.ParkedBillsTableJoin = savedStateHandle.toRoute<SaleRoute.ParkedBillsTableJoin>(
        typeMap = SaleRoute.ParkedBillsTableJoin.typeMap,
    )

    /** The bill being parked, the main bill of a join. */
    internal val tableId: String = route.billId.value
    /** The table the bill is parked on. */
    internal val sourceId: Long = route.tableId.value
    internal val sourceScreen: ParkBillSourceScreen = route.parkBillSourceScreen

    /**
     * isLoading is shared: the open-tabs load and a running join both set and clear it, and in
     * state Loading wins over any failure.
     */
    internal val isLoading = MutableStateFlow(false)
    /**
     * Each of these three flags maps to one FailureType below: showOpenTabs to GET_OPEN_TABS,
     * joinInProgress to JOIN_BILLS, showJoinFailure to PARK_BILL.
     */
    private val showOpenTabs = MutableStateFlow(false)
    internal val joinInProgress = MutableStateFlow(false)
    internal val showJoinFailure = MutableStateFlow(false)

    /**
     * Watches the open bills for the table in sourceId. As side effects the map also sets
     * isLoading and the open-tabs failure flag, and it emits an empty list while loading or after
     * a failure.
     */
    private val openBills = OpenTabsOnTableFlow(billRepositoryHolder.repository.observeBillItems(), Table.Id(sourceId))
        .map { openTabs ->
            when (openTabs) {
                OpenTabsState.Failure -> {
                    isLoading.value = false
                    showOpenTabs.value = true
                    emptyList()
                }

                OpenTabsState.Loading -> {
                    isLoading.value = true
                    emptyList()
                }

                is OpenTabsState.Success -> {
                    isLoading.value = false
                    val bills = billItemsAggregator.buildBillItems(
                        openTabs = ArrayList(openTabs.openTabs),
                        aggregate = false,
                    )
                    // Keep only the bills other than the one being joined
                    bills.filter { it.orderId != tableId }
                }
            }
        }

    val state = combine(
        isLoading,
        combine(showOpenTabs, joinInProgress, showJoinFailure) { hasOpenTabs, hasJoinBills, hasParkBill ->
            when {
                hasOpenTabs -> FailureType.GET_OPEN_TABS
                hasJoinBills -> FailureType.JOIN_BILLS
                hasParkBill -> FailureType.PARK_BILL
                else -> null
            }
        },
        openBills,
    ) { loading, failureType, openTabs ->
        when {
            loading -> JoinUiState.Loading
            failureType != null -> JoinUiState.Failure(failureType)
            else -> JoinUiState.Data(otherOpenTabsUiStates = openTabs)
        }
    }.stateInWhileSubscribed(
        viewModelScope,
        JoinUiState.Loading,
    )

    /**
     * Every click launches its own coroutine, so two join clicks start two separate joins.
     */
    fun onJoinClick(billId: Bill.BillId) {
        viewModelScope.launch { JoinClickAction(this@BillsTableJoinViewModel, billId.value)() }
    }

    fun onNewBillClick() {
        viewModelScope.launch { NewBillClickAction(this@BillsTableJoinViewModel)() }
    }

    fun navigateBack() {
        viewModelScope.launch { NavigateBackAction(this@BillsTableJoinViewModel)() }
    }

    /** Closing the failure notice clears every failure flag. */
    fun onCloseErrorDialog() {
        showOpenTabs.value = false
        joinInProgress.value = false
        showJoinFailure.value = false
    }
}
