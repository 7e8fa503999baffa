/*
 * Shows a message panel with the sending text for the given format and a confirm dialog whose
 * buttons call onCancel and onSend.
 */
package app.datepicker

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
fun SendActions(
    sendingFormat: Int,
    onCancel: () -> Unit,
    onSend: () -> Unit
) {
    MessagePanel(text = stringResource(id = R.string.send_format_to_your_phone_number, sendingFormat), supportingContent = {
        DefaultConfirmDialog(onCancel = onCancel, onConfirm = onSend)
    })
}
