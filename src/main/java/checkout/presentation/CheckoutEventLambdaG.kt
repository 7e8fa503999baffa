/*
 * Zero-argument callback that sends CloseAction to the given checkout view model's onAction.
 */
package checkout.presentation

import app.billpayment.event.CloseAction

internal class CheckoutEventLambdaG(
    private val viewModel: BaseCheckoutViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.onAction(CloseAction)
    }
}
