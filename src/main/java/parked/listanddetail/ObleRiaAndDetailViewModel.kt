/*
 * Routes screen actions to two delegates: list actions such as search and open-in-sale go to
 * listState, and selection goes to state. Bill ids are unwrapped to their value before they are
 * handed on.
 */
package parked.listanddetail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bill.Bill
import app.events.EventSink
import app.parked.detail.ParkedDetailVmDelegateImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import obleria.ObleRiaVmDelegateImpl

internal class ObleRiaAndDetailViewModel(
  private val navigation: EventSink,
  internal val listState: ObleRiaVmDelegateImpl,
  internal val state: ParkedDetailVmDelegateImpl,
  vmScope: CoroutineScope
) : ViewModel(vmScope) {

  fun navigateBack() {
    // Launching means the call returns before emitEnd runs.
    viewModelScope.launch {
      navigation.emitEnd()
    }
  }

  fun selectParkedDocument(billId: Bill.BillId) = state.selectBill(billId.value)

  fun openInSale(billId: Bill.BillId) = listState.openInSale(billId.value)

  fun searchForInput(query: String) = listState.setSearchQuery(query)

  fun openSelectedInSale() = state.openSelectedInSale()
}
