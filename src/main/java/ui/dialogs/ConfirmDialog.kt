/*
 * Shows a message panel with a formatted title above confirm and cancel buttons that call the
 * matching callbacks.
 */
package ui.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.datepicker.ConfirmDialogContent
import app.datepicker.MessagePanel

    @Composable
    fun showConfirmDialog(message: String, onConfirm: () -> Unit, onCancel: () -> Unit) {
        // The given message is passed as the format argument of the title resource.
        MessagePanel(
            text = stringResource(R.string.cancel_bill_dialog_title, message),
            supportingContent = {
                ConfirmDialogContent(
                    onConfirm = onConfirm,
                    onCancel = onCancel,
                    cancelText = stringResource(R.string.dialog_button_cancel),
                    confirmText = stringResource(R.string.dialog_button_confirm),
                )
            }
        )
    }
