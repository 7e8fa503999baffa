/*
 * Click handler for the park button that sends SaleParkingDialogAction.OnParkingClicked to the
 * parking handler.
 */
package billing.ui

import sale.overview.ActionHandlerAdapter
import app.sale.parking.SaleParkingDialogAction

internal class SaleParkingClick (
    private val viewModel: ActionHandlerAdapter,
) : () -> Unit {

    override fun invoke() {
        viewModel(SaleParkingDialogAction.OnParkingClicked)
    }

}
