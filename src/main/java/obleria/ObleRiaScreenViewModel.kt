/*
 * View model for the parked-documents screen that decodes its route from saved state and hands
 * search and open-in-sale requests to the delegate. Each navigation call launches a coroutine in
 * viewModelScope and runs a one-off action that emits on navigator.
 */
package obleria

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.bill.Bill
import app.events.EventSink
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import sk.aldatra.kit.feature.documents.DocumentsRoute

internal class ObleRiaScreenViewModel(
    vmScope: CoroutineScope,
    savedStateHandle: SavedStateHandle,
    internal val navigator: EventSink,
    internal val delegate: ObleRiaVmDelegateImpl,
) : ViewModel(vmScope) {

    internal val route = savedStateHandle.toRoute<DocumentsRoute.ParkedDocuments>(DocumentsRoute.ParkedDocuments.typeMap)

    fun searchForInput(query: String) = delegate.setSearchQuery(query)

    fun openInSale(billId: Bill.BillId) = delegate.openInSale(billId.value)

    fun navigateToParkedDocumentDetail(billId: Bill.BillId) {
        // The bill id is unwrapped to its string here and wrapped again inside the action.
        viewModelScope.launch { NavigateToDetailAction(this@ObleRiaScreenViewModel, billId.value)() }
    }

    fun navigateBack() {
        viewModelScope.launch { NavigateBackAction(this@ObleRiaScreenViewModel)() }
    }
}
