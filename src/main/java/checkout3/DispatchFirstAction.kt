/*
 * Wraps a view model as a no-argument callback that dispatches ConfirmRemoveBillDialog.
 */
package checkout3


private class DispatchFirstAction(
    private val viewModel: CheckoutViewModel,
) : () -> Unit {

    override fun invoke() {
        viewModel.onAction(ConfirmRemoveBillDialog)
    }
}
