/*
 * Zero-argument callback that sends PrintCopyAction to the given checkout view model's onAction.
 */
package checkout.presentation

import app.billpayment.event.PrintCopyAction

internal class CheckoutEventLambdaD(
    private val viewModel: BaseCheckoutViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.onAction(PrintCopyAction)
    }
}
