/*
 * Collects the view model's pricingRules flow for the current bill id and writes each emitted load
 * state into selection until the flow completes.
 */
package app.bill.presentation

import kotlinx.coroutines.CoroutineScope

internal class PrintCopy(
    private val viewModel: DocumentDetailViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.pricingRules(
            billId = viewModel.billId,
        ).collect { load ->
            viewModel.selection.value = load
        }
    }
}
