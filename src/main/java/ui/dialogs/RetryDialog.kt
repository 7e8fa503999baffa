/*
 * Shows a message panel with the resend title above cancel and retry buttons; retry acts as the
 * confirm action.
 */
package ui.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.datepicker.ConfirmDialogContent
import app.datepicker.MessagePanel

    @Composable
    fun showRetryDialog(onCancel: () -> Unit, onRetry: () -> Unit) {
        // onRetry goes to onConfirm, so the confirm slot carries the retry label.
        MessagePanel(
            text = stringResource(R.string.resend_print_order_dialog_title),
            supportingContent = {
                ConfirmDialogContent(
                    onConfirm = onRetry,
                    onCancel = onCancel,
                    cancelText = stringResource(R.string.dialog_button_cancel),
                    confirmText = stringResource(R.string.dialog_button_retry),
                )
            }
        )
    }
