/*
 * Cancelling checkout emits an end event through the ViewModel's navigation sink.
 */
package checkout

internal class OnCancelContinuation(val viewModel: OrderCheckoutScreenViewModel) {
    suspend operator fun invoke() = viewModel.navigationManager.emitEnd()
}
