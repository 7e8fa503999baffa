/*
 * Builds a confirm panel on MessagePanel with a fixed unsaved-changes title and OK and cancel
 * button texts taken from string resources. The caller supplies only the message and the two
 * callbacks, which pass unchanged to ConfirmDialogContent.
 */
package app.reason.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.datepicker.ConfirmDialogContent
import app.datepicker.MessagePanel

/**
 * Shows confirm dialog panel
 * @param [text] text in confirm panel
 */
@Composable
fun showConfirmDialog(
    text: String,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    MessagePanel(
        text = text,
        title = stringResource(R.string.confirm_unsaved_changes_title),
        supportingContent = {
            ConfirmDialogContent(
                onConfirm = onConfirm,
                onCancel = onCancel,
                confirmText = stringResource(R.string.ok_button),
                cancelText = stringResource(R.string.cancel_button),
            )
        },
    )
}
