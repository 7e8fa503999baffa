package documentlist

import androidx.lifecycle.viewModelScope
import app.bill.Bill
import app.bills.usecase.CancelBillItemUseCaseHolder
import app.events.EventSink
import app.scanning.PreferredScanUseCase
import kotlinx.coroutines.launch
import sk.aldatra.kit.feature.documents.DocumentsRoute

class DocumentListWithSearchBarCompactViewModel(
    billsUseCaseHolder: CancelBillItemUseCaseHolder,
    private val navigationManager: EventSink,
    scanUseCase: PreferredScanUseCase,
) : DocumentListWithSearchBarViewModel(billsUseCaseHolder, scanUseCase) {

    override fun openDocumentDetail(documentId: Bill.BillId) {
        // The emit runs in viewModelScope, so it is cancelled when the view model is cleared. The
        // route gets the BillId itself.
        viewModelScope.launch {
            navigationManager.emitBlock(
                DocumentsRoute.CompletedDocumentCompact(
                    billId = documentId,
                ),
                null,
            )
        }
    }
}
