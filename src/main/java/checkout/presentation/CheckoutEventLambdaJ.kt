/*
 * Zero-argument callback that sends CancelAction to the given checkout view model's onAction.
 */
package checkout.presentation

import app.billpayment.event.CancelAction

internal class CheckoutEventLambdaJ(
    private val viewModel: BaseCheckoutViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.onAction(CancelAction)
    }
}
