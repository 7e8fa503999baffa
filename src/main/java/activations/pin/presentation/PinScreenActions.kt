package activations.pin.presentation

import app.textfield.UiState

/**
 * An edit of the PIN drops an earlier error or result.
 */
fun PinScreenViewModel.onPinCodeChange(value: String) {
    pinCodeState.value = value
    resultState.value = UiState.LoadingState
}
