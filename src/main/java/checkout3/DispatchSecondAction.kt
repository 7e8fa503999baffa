/*
 * Wraps a view model as a callback that dispatches HideLoading when invoked.
 */
package checkout3


private class DispatchSecondAction(
    private val viewModel: CheckoutViewModel,
) : () -> Unit {

    override fun invoke() {
        viewModel.onAction(HideLoading)
    }
}
