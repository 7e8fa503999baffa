/*
 * Screen state for parking a bill under a chosen name. The route read from SavedStateHandle
 * supplies the bill id, table id and source screen. On creation it loads the bill once and exposes
 * its current name, so the input field can show it. Parking calls the use case first and then
 * navigates according to the source screen, so navigation always follows a completed park call.
 */
package parking.parkbill

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import billing.park.ParkBillUseCase
import bills.data.repository.BillRepositoryImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.events.EventSink as NavigationManager
import sale.overview.usecase.NavigateToSaleUseCase
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute
import sk.aldatra.kit.feature.sale.parking.presentation.tables.model.ParkBillSourceScreen

class ParkBillWithNameViewModel(
    savedStateHandle: SavedStateHandle,
    private val navigationManager: NavigationManager,
    private val billRepository: BillRepositoryImpl,
    private val parkBillUseCase: ParkBillUseCase,
    private val openTabsUseCase: NavigateToSaleUseCase,
) : ViewModel() {
    /**
     * Decoded with the route's typeMap, which the custom argument types need. A missing or
     * malformed route fails here, at construction.
     */
    private val route = savedStateHandle.toRoute<SaleRoute.ParkBillWithName>(SaleRoute.ParkBillWithName.typeMap)
    private val billId = route.billId
    private val tableId = route.tableId
    private val sourceScreen = route.sourceScreen
    /**
     * Starts as an empty string, so observers see "" until the init coroutine has loaded the bill.
     */
    private val billNameState = MutableStateFlow("")
    val billNameFlow = billNameState.asStateFlow()

    init {
        viewModelScope.launch {
            // first() takes only the current value and does not keep observing. A null bill throws
            // IllegalStateException inside the launched coroutine, and billNameState is then never
            // set.
            val bill = billRepository.observeBill(billId.value).first() ?: error("No bill was found for id: $billId")
            billNameState.value = bill.name
        }
    }

    fun parkBill(name: String) {
        viewModelScope.launch {
            // Navigation starts only after parking returns, and the use case receives both the
            // entered name and the route's tableId.
            parkBillUseCase(billId, name, tableId)
            when (sourceScreen) {
                // A new bill: the graph's bill manager, which the sale screens share, still holds the parked one.
                ParkBillSourceScreen.SALE ->
                    navigationManager.emitBlock(SaleRoute.Overview(isNew = true)) {
                        popUpToRoute = SaleRoute
                        inclusive = true
                    }

                // Only the OPEN_TABS case hands navigation to the use case. The bill manager is
                // not reset here.
                ParkBillSourceScreen.OPEN_TABS -> openTabsUseCase()
            }
        }
    }

    fun navigateBack() {
        viewModelScope.launch {
            navigationManager.emitEnd()
        }
    }
}
