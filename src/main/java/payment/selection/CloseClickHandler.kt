/*
 * Callable that forwards each close click to the view model's onCloseClick.
 */
package payment.selection

class CloseClickHandler(private val viewModel: SelectionViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onCloseClick()
    }
}
