/*
 * Immutable reason-picker state: the offered keys, the current choice (null by default), and a
 * custom text field with its own UiState and dialog flag.
 */
package app.feedback.state

import app.evvovio.ReasonKey
import app.textfield.UiState
import androidx.compose.ui.text.input.TextFieldValue

data class ReasonUiState(
    val reasons: List<ReasonKey> = emptyList(),
    val selectedReason: ReasonKey? = null,
    val customReasonText: TextFieldValue = TextFieldValue(""),
    val customReasonTextUiState: UiState = UiState.LoadingState,
    val customReasonDialogDisplayed: Boolean = false

)
