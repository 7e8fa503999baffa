package app.parked.detail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bill.Bill
import app.navigation2.NavigatorForwarder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import sk.aldatra.kit.feature.documents.DocumentsRoute.ParkedDocuments

class ParkedDetailViewModel(
    vmScope: CoroutineScope,
    savedStateHandle: SavedStateHandle,
    val navigator: NavigatorForwarder,
    private val delegate: ParkedDetailVmDelegateImpl,
) : ViewModel(vmScope) {
    init {
        val args = savedStateHandle.resolveRoute<ParkedDocuments>(ParkedDocuments.typeMap)
        // A route without a bill id fails construction with an IllegalStateException.
        val billId = checkNotNull(args.billId?.let(Bill::BillId)) { "Bill id is required." }
        // This starts the delegate's detail state for the routed bill.
        delegate.selectBill(billId.value)
    }

    fun navigateBack() {
        // Cancelled if the view model is cleared before navigation runs.
        viewModelScope.launch {
            navigator.delegate.navigateBack()
        }
    }
}
