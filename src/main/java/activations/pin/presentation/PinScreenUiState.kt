/*
 * Holds the PIN field text and its state, which start empty and loading.
 */
package activations.pin.presentation

import app.textfield.UiState
import app.textfield.UiState.LoadingState

data class PinScreenUiState(
  val inputFieldValue: String = "",
  val inputFieldUiState: UiState = LoadingState
)
