/*
 * What the reboot screen shows: nothing, a running countdown, or an informational notice.
 */
package appmanagement.presentation

sealed interface UiState {
    data object Hidden : UiState

    sealed interface Visible : UiState {
        data class CountDown(
            val state: CountDownUiState = CountDownUiState(),
        ) : Visible

        data object Informational : Visible
    }
}
