/*
 * Shows a confirm dialog titled with the error_title string and two buttons: dismiss, labelled
 * cancel, calls onCancel, and confirm, labelled with retry_message, calls onRetry.
 */
package app.bills.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import app.datepicker.DefaultConfirmDialog
import app.ui.dialog.DialogButtons

@Composable
fun ShowRetryDialog(onCancel: () -> Unit, onRetry: () -> Unit) {
    DefaultConfirmDialog(
        title = stringResource(R.string.error_title),
        buttons = {
            DialogButtons(
                onDismiss = onCancel,
                onConfirm = onRetry,
                dismissText = stringResource(R.string.cancel),
                confirmText = stringResource(R.string.retry_message),
            )
        },
    )
}
