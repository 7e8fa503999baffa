/*
 * Ends the screen by emitting the end event on navigationManager; the scope argument is not used.
 */
package activations.pin.presentation

import kotlinx.coroutines.CoroutineScope

internal class NavigateUpLambda(
    private val viewModel: PinScreenViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(args: CoroutineScope) {
        viewModel.navigationManager.emitEnd()
    }
}
