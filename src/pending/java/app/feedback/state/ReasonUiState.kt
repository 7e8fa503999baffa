package app.feedback.state

import app.evvovio.ReasonKey
import app.textfield.UiState
import c1.J_2

/**
 * By default no reasons are loaded, nothing is selected and the dialog is hidden.
 */
data class ReasonUiState(
    val reasons: List<ReasonKey> = emptyList(),
    val selectedReason: ReasonKey? = null,
    val customReasonText: J_2 = J_2(6, 0L, ""),
    val customReasonTextUiState: UiState = UiState.LoadingState,
    val customReasonDialogDisplayed: Boolean = false

)
