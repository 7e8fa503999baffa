/*
 * Collects the view model's bill flow for one item id and amount, storing each emitted value in
 * pendingState. Observers see every intermediate value, and invoke returns only when the flow
 * completes.
 */
package app.bill.presentation

import kotlinx.coroutines.CoroutineScope

internal class CancelBillItem(
    private val viewModel: DocumentDetailViewModel,
    private val billItemId: String,
    private val amount: Double,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.bill(
            billItemId = billItemId,
            amount = amount,
        ).collect { payment ->

            viewModel.pendingState.value = payment
        }
    }
}
