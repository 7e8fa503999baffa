/*
 * Zero-argument callback that sends DismissAction to the given checkout view model's onAction.
 */
package checkout.presentation

import app.billpayment.event.DismissAction

internal class CheckoutEventLambdaB(
    private val viewModel: BaseCheckoutViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.onAction(DismissAction)
    }
}
