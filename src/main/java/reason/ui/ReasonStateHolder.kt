/*
 * Keeps the reason screen's inputs as separate StateFlows and combines them into one ReasonUiState
 * stream. Each collector of reasonsFlow gets a fresh state whenever any input changes.
 */
package reason.ui

import androidx.compose.ui.text.input.TextFieldValue
import app.evvovio.ReasonKey
import app.feedback.state.ReasonUiState
import app.textfield.UiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

class ReasonStateHolder {
    val reasons: MutableStateFlow<List<ReasonKey>> = MutableStateFlow(listOf())
    val selectedReason = MutableStateFlow<ReasonKey?>(null)
    val customReasonRequired = MutableStateFlow(false)
    val customReasonText = MutableStateFlow(TextFieldValue(""))

    val reasonInputState = MutableStateFlow<UiState>(UiState.LoadingState)

    /**
     * The function reference receives values positionally, so this order must match
     * ReasonUiState's constructor parameters.
     */
    val reasonsFlow = combine(
        reasons,
        selectedReason,
        customReasonText,
        reasonInputState,
        customReasonRequired,
        ::ReasonUiState,
    )
}
