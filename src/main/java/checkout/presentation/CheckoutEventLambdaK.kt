/*
 * Zero-argument callback that sends DoneAction to the given checkout view model's onAction.
 */
package checkout.presentation

import app.billpayment.event.DoneAction

internal class CheckoutEventLambdaK(
    private val viewModel: BaseCheckoutViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.onAction(DoneAction)
    }
}
