/*
 * Wraps the view model as a (SaleParkingDialogAction) -> Unit callback and forwards each action
 * unchanged to onPaymentAction.
 */
package sale.overview

import app.sale.parking.SaleParkingDialogAction

internal class ActionHandlerAdapter(
    private val viewModel: OverviewScreenViewModel,
) : (SaleParkingDialogAction) -> Unit {
    override fun invoke(action: SaleParkingDialogAction) {
        viewModel.onPaymentAction(action)
    }
}
