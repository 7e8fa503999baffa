/*
 * Ends the current navigation flow through the view model's event sink.
 */
package payment.selection

class CloseClickAction(private val viewModel: SelectionViewModel) {
    suspend operator fun invoke() {
        viewModel.navigationManager.emitEnd()
    }
}
