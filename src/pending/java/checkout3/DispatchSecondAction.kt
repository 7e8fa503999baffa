package checkout3

import app.billing.events.HideLoading

/**
 * Dispatches HideLoading, which in the action handler only sets isLoading to false.
 */
private class DispatchSecondAction(
    private val viewModel: BillEventBus,
) : () -> Unit {

    override fun invoke() {
        viewModel.dispatch(action = HideLoading)
    }
}
