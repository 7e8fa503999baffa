/*
 * Screen model for a parked bill's detail. On creation it reads the navigation route and hands the
 * bill id to the delegate, which owns the screen state. The sale button forwards to the delegate,
 * and back navigation sends an end event through the navigator.
 */
package app.parked.detail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bill.Bill
import app.events.EventSink
import androidx.navigation.toRoute
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import sk.aldatra.kit.feature.documents.DocumentsRoute.ParkedDocuments

internal class ParkedDetailViewModel(
    vmScope: CoroutineScope,
    savedStateHandle: SavedStateHandle,
    val navigator: EventSink,
    val delegate: ParkedDetailVmDelegateImpl,
) : ViewModel(vmScope) {
    init {
        val args = savedStateHandle.toRoute<ParkedDocuments>(ParkedDocuments.typeMap)
        // A route without a bill id makes construction throw IllegalStateException instead of
        // showing an empty screen.
        val billId = checkNotNull(args.billId) { "Bill id is required." }
        delegate.selectBill(billId.value)
    }

    /** Opens the shown bill in the sale (the detail sheet's button). */
    fun openSelectedInSale() = delegate.openSelectedInSale()

    fun navigateBack() {
        // The end event is sent from a coroutine in viewModelScope, so this call returns at once.
        viewModelScope.launch {
            navigator.emitEnd()
        }
    }
}
