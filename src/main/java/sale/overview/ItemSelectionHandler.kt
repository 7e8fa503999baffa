/*
 * Wraps a snackbar result in BillAction.InfoMessageResult and passes it to the state dispatcher.
 */
package sale.overview

import pos.bill.action.BillAction
import ui.common.SnackbarResult

internal class ItemSelectionHandler(
    private val itemHandler: StateDispatchReference,
) : (SnackbarResult) -> Unit {
    override fun invoke(result: SnackbarResult) {
        itemHandler(BillAction.InfoMessageResult(result))
    }
}
