/*
 * Zero-argument callback that first sends RefreshAction to the checkout view model and then calls
 * refresh on the second view model.
 */
package checkout.presentation

import app.billpayment.event.RefreshAction
import norrorel.NorroRelViewModel

internal class CheckoutRefreshLambda(
    private val viewModel: BaseCheckoutViewModel,
    private val cartRefresher: NorroRelViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.onAction(RefreshAction)
        cartRefresher.refresh()
    }
}
