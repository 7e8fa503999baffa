/*
 * Returns a composable labeler for reason keys. A default key uses its item's own label. The
 * custom key shows the custom-reason label, followed by the typed custom text in parentheses.
 */
package app.reason.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.feedback.state.ReasonUiState
import app.evvovio.ReasonKey
import app.evvovio.ReasonKey.CustomReasonKey
import app.evvovio.ReasonKey.DefaultReasonKey

/**
 * Creates the label provider for the reason input types of [state]
 */
fun InputTypeLabelProvider(
    state: ReasonUiState
): @Composable (ReasonKey) -> String = { inputType ->
    when (inputType) {
        is DefaultReasonKey -> inputType.item.getLabel()
        is CustomReasonKey -> {
            var reasonText = stringResource(R.string.reason_custom_label)

            // Empty custom text leaves the plain label. For example, typed "late" gives "<custom
            // label> (late)".
            if (state.customReasonText.annotatedString.text.isNotEmpty()) {
                reasonText += " (${state.customReasonText.annotatedString.text})"
            }

            reasonText
        }
    }
}
