/*
 * Immutable UI state holding two flags, both false by default.
 */
package app.variable.ui

data class NorvoToUiState(
    val isLoading: Boolean = false,
    val isContinueButtonEnabled: Boolean = false,
)
