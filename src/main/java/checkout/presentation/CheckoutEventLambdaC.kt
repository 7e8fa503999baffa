/*
 * Zero-argument callback that sends RetryAction to the given checkout view model's onAction.
 */
package checkout.presentation

import app.billpayment.event.RetryAction

internal class CheckoutEventLambdaC(
    private val viewModel: BaseCheckoutViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.onAction(RetryAction)
    }
}
