/*
 * Callback that sends the cancel-error-dialog parking action to the toolbar action handler.
 */
package sale.overview

import app.sale.parking.SaleParkingDialogAction

internal class OnCancelErrorAction(private val toolbarHandler: ActionHandlerAdapter) : () -> Unit {
    override fun invoke() {
        toolbarHandler(SaleParkingDialogAction.OnCancelErrorDialog)
    }
}
