/*
 * Pairs an optional progress visibility with an optional error message. Both are null by default.
 */
package location.sender.ui

import ui.error.ErrorMessage

data class ProgressUiState(
    val loading: ProgressState? = null,
    val errorMessage: ErrorMessage? = null
) {
    sealed interface ProgressState {
        object ProgressStateHidden: ProgressState
        object ProgressStateShown: ProgressState
    }

    companion object {
        private val EMPTY = ProgressUiState(errorMessage = ErrorMessage.EMPTY)
    }
}
