/*
 * Zero-argument callback that sends ContinueAction to the given checkout view model's onAction.
 */
package checkout.presentation

import app.billpayment.event.ContinueAction

internal class CheckoutEventLambdaF(
    private val viewModel: BaseCheckoutViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.onAction(ContinueAction)
    }
}
