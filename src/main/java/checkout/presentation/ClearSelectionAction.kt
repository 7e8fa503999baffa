/*
 * Takes no arguments and sends ClearSelection to the view model's onEvent.
 */
package checkout.presentation

import app.billpayment.event.ClearSelection

class ClearSelectionAction(private val viewModel: BaseCheckoutScreenViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onEvent(ClearSelection)
    }
}
