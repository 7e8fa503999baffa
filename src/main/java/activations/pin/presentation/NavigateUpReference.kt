/*
 * Each call launches NavigateUpLambda in the view model's scope, which cancels it when cleared.
 */
package activations.pin.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class NavigateUpReference(private val viewModel: PinScreenViewModel) : () ->
Unit {

    override fun invoke() {
        viewModel.viewModelScope.launch(block = NavigateUpLambda(viewModel))
    }
}
