/*
 * Takes no arguments and sends the Retry event to the view model's onEvent.
 */
package checkout.presentation

import app.billpayment.event.Retry

class RetryAction(private val viewModel: BaseCheckoutScreenViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onEvent(Retry)
    }
}
