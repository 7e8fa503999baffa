/*
 * Takes no arguments and sends DismissError to the view model's onEvent.
 */
package checkout.presentation

import app.billpayment.event.DismissError

class DismissErrorAction(private val viewModel: BaseCheckoutScreenViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onEvent(DismissError)
    }
}
