/*
 * Click handler for the open-tabs button that sends SaleParkingDialogAction.OnOpenTabsClicked to
 * the parking handler.
 */
package billing.ui

import sale.overview.ActionHandlerAdapter
import app.sale.parking.SaleParkingDialogAction

internal class SaleParkingAltClick (
    private val viewModel: ActionHandlerAdapter,
) : () -> Unit {

    override fun invoke() {
        viewModel(SaleParkingDialogAction.OnOpenTabsClicked)
    }

}
