/*
 * Combines the current PIN text and the result UiState into the screen state that
 * PinScreenViewModel exposes as stateFlow.
 */
package activations.pin.presentation

import app.textfield.UiState

internal class StateLambda : suspend (String, UiState) -> PinScreenUiState {

    override suspend operator fun invoke(pinCode: String, resultState: UiState): PinScreenUiState {
        return PinScreenUiState(
            inputFieldValue = pinCode,
            inputFieldUiState = resultState
        )
    }
}
