/*
 * Zero-argument callback that sends AcknowledgeAction to the given checkout view model's onAction.
 */
package checkout.presentation

import app.billpayment.event.AcknowledgeAction

internal class CheckoutEventLambdaH(
    private val viewModel: BaseCheckoutViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.onAction(AcknowledgeAction)
    }
}
