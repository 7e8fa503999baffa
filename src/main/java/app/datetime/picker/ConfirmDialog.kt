/*
 * Shows a titled message panel whose supporting content is the shared confirm and cancel buttons,
 * passing the caller's two callbacks straight through to them.
 */
package app.datetime.picker

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.datepicker.ConfirmDialogContent
import layout.R

@Composable
fun ConfirmDialog(
    onConfirm: () -> Unit,
    onCancel: () -> Unit
) {
    val dialogTitle = stringResource(R.string.title)
    val message = stringResource(R.string.date_dialog_message)

    // Passed as a composable lambda, so MessagePanel runs it in its own layout.
    val content = @Composable {
        ConfirmDialogContent(
            onConfirm = onConfirm,
            onCancel = onCancel
        )
    }

    app.datepicker.MessagePanel(
        title = dialogTitle,
        text = message,
        supportingContent = content
    )
}
