/*
 * Shows the custom reason dialog for the ReasonUiState it extends. It keeps the typed text locally
 * and reports edits, confirm and dismiss as ReasonEvents. The field's error look and message come
 * from customReasonTextUiState.
 */
package app.reason.ui

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import app.reason.R
import app.feedback.state.ReasonUiState
import app.textfield.ErrorMessageText
import app.textfield.UiState
import app.ui.dialog.DialogButtons
import reason.ui.ReasonEvent

/**
 * The custom reason's text, asked for when the custom reason is picked: OK hands the text on
 * (ReasonsVmDelegateImpl refuses an empty one), Cancel closes the dialog.
 */
@Composable
fun ReasonUiState.showCustomReasonDialog(onReasonEvent: (ReasonEvent) -> Unit) {
    // remember has no keys, so customReasonText seeds the field only when the dialog first
    // appears; later changes to it do not replace what was typed.
    var text by remember { mutableStateOf(customReasonText) }
    // Tapping outside the dialog and pressing Cancel send the same event.
    AlertDialog(
        onDismissRequest = { onReasonEvent(ReasonEvent.CancelCustomReasonDialog) },
        title = { Text(stringResource(R.string.reason_custom_label)) },
        text = {
            Column {
                // Each keystroke only signals a change. The text itself reaches onReasonEvent
                // through CustomReasonUpdated when OK is pressed.
                TextField(
                    value = text,
                    onValueChange = {
                        text = it
                        onReasonEvent(ReasonEvent.CustomReasonValueChanged)
                    },
                    label = { Text(stringResource(R.string.reason_hint)) },
                    isError = customReasonTextUiState is UiState.ErrorState,
                )
                (customReasonTextUiState as? UiState.ErrorState)?.let { ErrorMessageText(it.errorMessage) }
            }
        },
        buttons = {
            DialogButtons(
                onDismiss = { onReasonEvent(ReasonEvent.CancelCustomReasonDialog) },
                onConfirm = { onReasonEvent(ReasonEvent.CustomReasonUpdated(text)) },
            )
        },
    )
}
