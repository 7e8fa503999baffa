/*
 * Zero-argument callback that sends SkipCopyAction to the given checkout view model's onAction.
 */
package checkout.presentation

import app.billpayment.event.SkipCopyAction

internal class CheckoutEventLambdaE(
    private val viewModel: BaseCheckoutViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.onAction(SkipCopyAction)
    }
}
