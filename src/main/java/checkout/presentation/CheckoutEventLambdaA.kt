/*
 * Zero-argument callback that sends ConfirmAction to the given checkout view model's onAction.
 */
package checkout.presentation

import app.billpayment.event.ConfirmAction

internal class CheckoutEventLambdaA(
    private val viewModel: BaseCheckoutViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.onAction(ConfirmAction)
    }
}
