/*
 * Each call launches a new ConfirmPinLambda flow in the view model's scope and hands every
 * emission to ConfirmPinResultHandler.
 */
package activations.pin.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class ConfirmPinReference(private val viewModel: PinScreenViewModel) : () -> Unit {

    override fun invoke() {
        flow(ConfirmPinLambda(viewModel))
          .onEach(ConfirmPinResultHandler(viewModel))
          .launchIn(viewModel.viewModelScope)
    }
}
