/*
 * Turns a clicked bill id into OpenDocumentDetailContinuation launched in the compact view model's
 * scope, passing the raw id value.
 */
package documentlist

import androidx.lifecycle.viewModelScope
import app.bill.BillEntry
import kotlinx.coroutines.launch

class BillClickHandler(
    private val viewModel: DocumentListWithSearchBarCompactViewModel,
) : Function1<BillEntry.BillId, Unit> {
    override fun invoke(p0: BillEntry.BillId) {
        // The click returns at once, and the detail opening runs asynchronously.
        viewModel.viewModelScope.launch(
            block = OpenDocumentDetailContinuation(viewModel, p0.value, null)
        )
    }
}
