/*
 * Takes no arguments and sends the Reload event to the view model's onEvent.
 */
package checkout.presentation

import app.billpayment.event.Reload

class ReloadAction(private val viewModel: BaseCheckoutScreenViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onEvent(Reload)
    }
}
