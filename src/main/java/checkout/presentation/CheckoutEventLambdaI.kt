/*
 * Zero-argument callback that sends BackAction to the given checkout view model's onAction.
 */
package checkout.presentation

import app.billpayment.event.BackAction

internal class CheckoutEventLambdaI(
    private val viewModel: BaseCheckoutViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.onAction(BackAction)
    }
}
