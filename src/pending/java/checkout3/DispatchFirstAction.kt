package checkout3

import app.billing.events.ConfirmRemoveBillDialog

/**
 * Dispatches ConfirmRemoveBillDialog, which the action handler answers by clearing loading and
 * reloading data.
 */
private class DispatchFirstAction(
    private val viewModel: BillEventBus,
) : () -> Unit {

    override fun invoke() {
        viewModel.dispatch(action = ConfirmRemoveBillDialog)
    }
}
