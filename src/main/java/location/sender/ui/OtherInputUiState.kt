/*
 * Holds a single notes field and its error state.
 */
package location.sender.ui

import app.textfield.UiState
import app.textfield.UiState.ErrorState
import ui.error.ErrorMessage
import ui.resources.StringResource

/**
 * A single free-text field, starting empty with UiState.LoadingState.
 */
data class OtherInputUiState(
    val otherInputFieldValue: String = "",
    val otherInputTextFieldUiState: UiState = UiState.LoadingState,
) {
    /**
     * The error title reuses the street field's empty-input message resource.
     */
    companion object {
        val defaultOtherInputTextFieldState = ErrorState(
            errorMessage
            = ErrorMessage(title
            = StringResource(resId = R.string.location_sender_street_empty_error_message))
        )
    }
}
