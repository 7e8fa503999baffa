/*
 * Reduces the bill pager stream to a single UI flag and forwards navigation requests. Only Success
 * load states pass; each is cut down to its items with a FAILED print status, and the flag is true
 * when any remain. Other load states are dropped, so the flag keeps its last value while loading
 * or on error.
 */
package quasaria

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bill.BillOrderLoadState
import app.compose.stateInWhileSubscribed
import app.navigation2.SaleNavigatorForwarder
import bills.data.repository.BillOrderRepository
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import print.model.PrintJobStatus
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

class BillIxviVexViewModel(
    billOrderRepository: BillOrderRepository,
    private val navigator: SaleNavigatorForwarder
) : ViewModel() {

    /**
     * Until the first Success arrives, the state is the default, with the flag false.
     */
    val uiState = billOrderRepository.observeBillPager()
        .filterIsInstance<BillOrderLoadState.Success>()
        .map { state ->
            //Take success states and collect the items whose printing failed
            state.billOrderAndPrinterItems.filter {
                it.printStatus == PrintJobStatus.FAILED
            }
        }
        .map { failedItems ->
            BillIxviVexUiState(
                ixviVexFailed = failedItems.isNotEmpty()
            )
        }
        .stateInWhileSubscribed(
            scope = viewModelScope,
            initialValue = BillIxviVexUiState()
        )

    fun navigateToIxviVexList() {
        // The launch runs in viewModelScope, so a pending emit is cancelled together with the
        // ViewModel.
        viewModelScope.launch {
            navigator.emitBlock(SaleRoute.IxviVexList)
        }
    }

}
