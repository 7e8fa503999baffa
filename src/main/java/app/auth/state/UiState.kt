package app.auth.state

import ui.error.ErrorMessage
import ui.resources.StringResource

/**
 * The input error the login screen shows under the entry.
 */
enum class UiState(val errorMessage: ErrorMessage) {
    ENTER_NUMBER(ErrorMessage(StringResource("Enter your personal number."))),
    INVALID_NUMBER(ErrorMessage(StringResource("The personal number is not valid."))),
    INVALID_PASSWORD(ErrorMessage(StringResource("The password is not valid."))),
}
