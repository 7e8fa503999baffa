/*
 * Opens the cancel dialog for one bill item, but only when the view model's label check allows
 * cancelling it on this bill. Otherwise nothing is published.
 */
package app.bill.presentation

import app.bill.BillItem
import app.billing.state.BillItemCancelUiState
import kotlinx.coroutines.CoroutineScope

internal class AskCancelBillItem(
    private val viewModel: DocumentDetailViewModel,
    private val billId: String,
    private val billItem: BillItem,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (viewModel.label.isCancellationAllowed(billId, billItem.id.value)) {
            val billItemCancelUiState = BillItemCancelUiState(
                billItemId = billItem.id,
                maxCancellationQuantity = viewModel.roundingProvider.round(
                    number = billItem.quantity.minus(billItem.cancelledQuantity),
                ),
                name = billItem.name,
            )

            viewModel.dialogState.value = billItemCancelUiState
        }
    }
}
