package app.textfield

import input.requirement.InputRequirement
import ui.error.ErrorMessage

/**
 * The validation state of a text field. LoadingState is the plain field with no error, EmptyState
 * shows a progress indicator while a check runs, and ErrorState shows its message under the field.
 */
sealed interface UiState {
    data object LoadingState : UiState

    data object EmptyState : UiState

    data class ErrorState(val errorMessage: ErrorMessage) : UiState

    /**
     * The state after [value] is submitted: an error with the requirement's message when required
     * input is left empty, otherwise no error.
     */
    fun validateInput(value: String, requirement: InputRequirement): UiState =
        if (requirement is InputRequirement.Required && value.isEmpty()) {
            ErrorState(ErrorMessage(requirement.inputEmptyErrorMessage))
        } else {
            LoadingState
        }
}
