package billing.ui

import pos.bill.action.BillAction
import sale.overview.StateDispatchReference

/**
 * Handler for the button that is always added last; dispatches BillAction.AddTelneBex.
 */
internal class BillSettingsClick (
    private val viewModel: StateDispatchReference,
) : () -> Unit {

    override fun invoke() {
        viewModel(BillAction.AddTelneBex)
    }

}
