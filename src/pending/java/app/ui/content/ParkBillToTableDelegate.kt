package app.ui.content

import app.navigation2.SaleNavigatorForwarder
import app.util.minuteTicker
import billing.park.HasTableOtherBillsUseCase
import billing.park.ParkBillUseCase
import billing.park.ParkedBillsFlow
import billing.park.TableBillPair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import sale.overview.usecase.NavigateToSaleUseCase
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute
import sk.aldatra.kit.feature.sale.parking.presentation.tables.model.ParkBillSourceScreen
import tables.BillRequestType
import tables2.Table

class ParkBillToTableVmDelegateImpl(private val scope: CoroutineScope, private val billRepository: TableBillPair, private val parkBillToTableUseCase: HasTableOtherBillsUseCase, private val navigator: SaleNavigatorForwarder, private val tableAvailabilityChecker: ParkBillUseCase, private val tabsNavigator: NavigateToSaleUseCase) {

    private val failureState = MutableStateFlow(false)

    private val loadingState = MutableStateFlow(false)

    private val alreadyParkedState = MutableStateFlow(false)

    private val lastClickMillis = MutableStateFlow(0L)

    val processingState = MutableStateFlow(false)

    /**
     * At most one request type is reported, in this order: a park failure, then loadingState, then
     * alreadyParkedState.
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
     * Nothing loads until markLastClick stores a positive timestamp; before that an empty list is
     * emitted. Each new timestamp cancels the previous subscription and starts a fresh one, so a
     * click reloads the groups.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val tableGroups = lastClickMillis.flatMapLatest({lastClickMillis ->
        lastClickMillis
            .takeIf { it > 0L }
            ?.let { _ ->
                TableGroupsWithTablesFlow(
                    tableGroupsFlow = billRepository.tableGroups,
                    parkedBillsFlow = ParkedBillsFlow(billRepository = billRepository, maxCount = null))
            }
            ?: flowOf(emptyList())
    })

    /**
     * Each ticker emission re-emits the groups, so the state is rebuilt even when no data changed.
     * In toMap a later duplicate key overwrites an earlier one.
     */
    val uiState = combine(tableGroups, minuteTicker) { tableGroups, _ ->
        tableGroups
    }.map { tableGroups -> tableGroups.toMap() }

    fun resetFlags() {
        failureState.value = false
        alreadyParkedState.value = false
        loadingState.value = false
    }

    fun markLastClick() {
        // Clears the flag before the reload so an old state is not reported against the new load.
        loadingState.value = false
        lastClickMillis.update { System.currentTimeMillis() }
    }

    fun parkBillToTable(billId: String, tableId: Long, parkBillSourceScreen: ParkBillSourceScreen) {
        scope.launch {
            processingState.value = true
            // Waits for the first settled answer. If the flow ends without one, the launch returns
            // without touching any flag.
            val currentState = parkBillToTableUseCase(billId, tableId)
                .filterNot { it == HasTableOtherBillsUseCase.OtherBillsState.LoadingState }
                .firstOrNull()
                ?: return@launch
            when (currentState) {
                // The table already holds other bills, so the join screen decides instead of
                // parking directly.
                HasTableOtherBillsUseCase.OtherBillsState.MultipleOtherBillsState, is HasTableOtherBillsUseCase.OtherBillsState.OneOtherBillState -> {
                    processingState.value = false
                    navigator.navigate(SaleRoute.ParkedBillsTableJoin(billId, tableId, parkBillSourceScreen), null)
                }

                HasTableOtherBillsUseCase.OtherBillsState.NoOtherBillsState -> {
                    val result = tableAvailabilityChecker(billId, Table.Id(tableId))
                    // Cleared only after the park call returns, so loading shows for its whole
                    // duration.
                    processingState.value = false
                    if (result) {
                        when (parkBillSourceScreen) {
                            ParkBillSourceScreen.OPEN_TABS -> {
                                tabsNavigator()
                            }

                            ParkBillSourceScreen.SALE -> {
                                // Removes SaleRoute and everything above it, leaving Overview on
                                // top.
                                navigator.navigate(SaleRoute.Overview()) {
                                    popUpTo = SaleRoute
                                    inclusive = true
                                }
                            }

                            else -> {}
                        }
                    } else {
                        // A refused park surfaces as PARK_BILL.
                        failureState.value = true
                    }
                }

                // Already filtered out above; this branch only keeps the when exhaustive.
                HasTableOtherBillsUseCase.OtherBillsState.LoadingState -> {}

                HasTableOtherBillsUseCase.OtherBillsState.FailedToGetOtherBillsState -> {
                    processingState.value = false
                    // Failing to read the table's bills surfaces as GET_BILLS_FOR_TABLE.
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
