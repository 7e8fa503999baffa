/*
 * Immutable snapshot of a loading flag plus optional error and info messages.
 */
package app.feedback.state

import ui.error.ErrorMessage
import ui.resources.StringResource

data class ProgressUiState(
    val isLoading: Boolean =false,
    val errorMessage: ErrorMessage? = null,
    val infoMessage: StringResource? = null
) {
}
