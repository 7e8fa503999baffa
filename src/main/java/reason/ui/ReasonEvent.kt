/*
 * Enumerates user actions for reason selection: cancelling the custom-reason dialog, updating or
 * changing the custom text, and selecting a ReasonKey.
 */
package reason.ui

import androidx.compose.ui.text.input.TextFieldValue
import app.evvovio.ReasonKey

sealed interface ReasonEvent {
    data object CancelCustomReasonDialog : ReasonEvent

    data class CustomReasonUpdated(val value: TextFieldValue) : ReasonEvent

    data object CustomReasonValueChanged : ReasonEvent

    data class ReasonSelected(val reason: ReasonKey) : ReasonEvent
}
