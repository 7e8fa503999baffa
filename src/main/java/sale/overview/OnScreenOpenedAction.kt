/*
 * When invoked, first dispatches ScreenOpened to the state dispatcher and then sends the
 * confirm-park-on-close dialog action to the toolbar handler, in that order.
 */
package sale.overview

import app.sale.parking.SaleParkingDialogAction
import pos.bill.action.ScreenOpened

internal class OnScreenOpenedAction(
    private val viewModel: StateDispatchReference,
    private val toolbarHandler: ActionHandlerAdapter,
) : () -> Unit {
    override fun invoke() {
        viewModel(ScreenOpened)
        toolbarHandler(SaleParkingDialogAction.ConfirmParkOnCloseDialog)
    }
}
