/*
 * Casts each upstream value to a list, asks the view model's checkout state use case for its
 * total, and emits that total.
 */
package checkout.presentation

import kotlinx.coroutines.flow.FlowCollector

internal class ItemsTotalCollector<T>(
    private val downstream: FlowCollector<Double>,
    private val viewModel: BaseCheckoutViewModel,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val total = viewModel.checkoutStateUseCase.calculateTotal(value as List<*>)
        downstream.emit(total)
    }
}
