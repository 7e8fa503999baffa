/*
 * Immutable snapshot of the entered text and the input field's status.
 */
package registrationnumber.presentation

import app.textfield.UiState

data class RegistrationNumberScreenUiState(
    val inputFieldValue: String = "",
    val inputFieldUiState: UiState = UiState.LoadingState
)
