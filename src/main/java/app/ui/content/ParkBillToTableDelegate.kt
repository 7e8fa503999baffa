/*
 * Holds the state and actions for parking a bill on a table, running its work on a scope supplied
 * from outside. Table groups come from a flow restarted by markLastClick and are re-emitted on
 * every minute tick. Three flags merge into parkBillToTableFailureType, which names the first
 * failed request or null. parkBillToTable asks whether the table holds other bills, then either
 * routes to the join screen, or calls tableAvailabilityChecker and navigates by source screen, or
 * sets a failure flag.
 */
package app.ui.content

import app.navigation2.SaleNavigatorForwarder
import app.util.minuteTicker
import billing.park.HasTableOtherBillsUseCase
import billing.park.ParkBillUseCase
import billing.park.TableBillPair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import sale.overview.usecase.NavigateToSaleUseCase
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute
import sk.aldatra.kit.feature.sale.parking.presentation.tables.model.ParkBillSourceScreen
import tables.BillRequestType
import tables.TableSelection
import tables.TableUiState
import tables2.Table
import app.bill.Bill

/**
 * parkBillToTableUseCase supplies the table's other-bills state, and tableAvailabilityChecker
 * returns a Boolean that decides between navigating on and setting failureState.
 */
class ParkBillToTableVmDelegateImpl(private val scope: CoroutineScope, val billRepository: TableBillPair, private val parkBillToTableUseCase: HasTableOtherBillsUseCase, private val navigator: SaleNavigatorForwarder, private val tableAvailabilityChecker: ParkBillUseCase, private val tabsNavigator: NavigateToSaleUseCase) {

    private val failureState = MutableStateFlow(false)

    /**
     * Cleared by markLastClick and resetFlags; while it is true and failureState is false, the
     * failure type is GET_PARKED_BILLS.
     */
    val loadingState = MutableStateFlow(false)

    private val alreadyParkedState = MutableStateFlow(false)

    /**
     * Starts at 0, so a load runs before any click. StateFlow drops a value equal to the current
     * one, so two marks in the same millisecond start only one reload.
     */
    private val lastClickMillis = MutableStateFlow(0L)

    val processingState = MutableStateFlow(false)

    /**
     * Flags are checked in order and the first true one wins: failureState and alreadyParkedState
     * both true gives PARK_BILL, and all false gives null.
     */
    val parkBillToTableFailureType = combine(failureState, loadingState, alreadyParkedState) {
        isParkBill, isGetParkedBills, isGetBillsForTable ->
        when {
            isParkBill -> BillRequestType.PARK_BILL
            isGetParkedBills -> BillRequestType.GET_PARKED_BILLS
            isGetBillsForTable -> BillRequestType.GET_BILLS_FOR_TABLE
            else -> null
        }
    }

    /**
     * Each timestamp that markLastClick stores (a reload) cancels the previous subscription and
     * starts a fresh one; the first one loads the groups at once. Loading and failure of the bills
     * are reported through processingState and loadingState on the way.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val tableGroups = TableFlowWrapper(
        lastClickMillis
            .flatMapLatest { millis -> flow { TableGroupFlatMapLambda(this@ParkBillToTableVmDelegateImpl)(this, millis) } }
            .onEach { TableGroupsLoadingLambda(this)(it, Unit) },
        0,
    ).map {
        // Only the Map type is checked at runtime; its key and value types are not.
        @Suppress("UNCHECKED_CAST")
        it as Map<TableSelection, List<TableUiState>>
    }

    /**
     * Each ticker emission re-emits the groups, so the state is rebuilt even when no data changed.
     */
    val uiState = combine(tableGroups, minuteTicker) { tableGroups, _ ->
        tableGroups
    }

    /**
     * processingState is left as is, so a park in progress keeps the screen in Loading.
     */
    fun resetFlags() {
        failureState.value = false
        alreadyParkedState.value = false
        loadingState.value = false
    }

    fun markLastClick() {
        // Cleared first, so a leftover GET_PARKED_BILLS failure is gone before the reload starts.
        loadingState.value = false
        lastClickMillis.update { System.currentTimeMillis() }
    }

    fun parkBillToTable(billId: String, tableId: Long, parkBillSourceScreen: ParkBillSourceScreen) {
        scope.launch {
            processingState.value = true
            // Waits for the first settled answer. If the flow ends without one, the launch clears
            // processingState and returns.
            val currentState = parkBillToTableUseCase(Table.Id(tableId), Bill.BillId(billId))
                .filterNot { it == HasTableOtherBillsUseCase.OtherBillsState.Loading }
                .firstOrNull()
                ?: run {
                    processingState.value = false
                    return@launch
                }
            when (currentState) {
                // The table already holds bills, so instead of parking, the flow moves to the join
                // route with the same bill, table and source screen.
                HasTableOtherBillsUseCase.OtherBillsState.MultipleOtherBills, is HasTableOtherBillsUseCase.OtherBillsState.OneOtherBill -> {
                    processingState.value = false
                    navigator.emitBlock(SaleRoute.ParkedBillsTableJoin(Bill.BillId(billId), Table.Id(tableId), parkBillSourceScreen))
                }

                HasTableOtherBillsUseCase.OtherBillsState.NoOtherBills -> {
                    // Only reached when the table has no other bills; processingState stays true
                    // until this call returns.
                    val result = tableAvailabilityChecker(Bill.BillId(billId), table = Table.Id(tableId))
                    processingState.value = false
                    if (result) {
                        // A successful park from OPEN_TABS runs tabsNavigator, and one from SALE
                        // opens a new Overview; any other source screen stays here.
                        when (parkBillSourceScreen) {
                            ParkBillSourceScreen.OPEN_TABS -> {
                                tabsNavigator()
                            }

                            ParkBillSourceScreen.SALE -> {
                                // Removes SaleRoute and everything above it, leaving Overview on
                                // top.
                                // A new bill: the graph's shared bill manager still holds the parked one.
                                navigator.emitBlock(SaleRoute.Overview(isNew = true)) {
                                    popUpToRoute = SaleRoute
                                    inclusive = true
                                }
                            }

                            else -> {}
                        }
                    } else {
                        failureState.value = true
                    }
                }

                HasTableOtherBillsUseCase.OtherBillsState.Loading -> {}

                HasTableOtherBillsUseCase.OtherBillsState.FailedToGetOtherBills -> {
                    processingState.value = false
                    alreadyParkedState.value = true
                }
            }
        }
    }

    fun parkBillToTableLorreRelClick() {
        scope.launch {
            navigator.navigateToLorreRel()
        }
    }
}
