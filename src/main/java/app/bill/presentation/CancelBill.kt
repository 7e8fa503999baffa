/*
 * Collects the view model's summary flow for the current bill id and stores each emitted payment
 * in selectedItem. It suspends until that flow completes.
 */
package app.bill.presentation

import kotlinx.coroutines.CoroutineScope

internal class CancelBill(
    private val viewModel: DocumentDetailViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.summary(
            billId = viewModel.billId,
        ).collect { payment ->

            viewModel.selectedItem.value = payment
        }
    }
}
