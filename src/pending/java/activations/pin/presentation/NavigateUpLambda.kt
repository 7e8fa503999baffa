package activations.pin.presentation

import kotlinx.coroutines.CoroutineScope

private class NavigateUpLambda(
    private val viewModel: PinScreenViewModel
) {

    /**
     * Ends the PIN flow by emitting the end event to navigationManager.
     */
    suspend operator fun invoke(args: CoroutineScope) {
        viewModel.navigationManager.emitEnd()
    }
}
