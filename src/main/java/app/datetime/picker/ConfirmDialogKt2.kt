/*
 * Shows a message panel with a title and disclaimer text from string resources. The shared
 * confirm/cancel content sits below it and is wired straight to the caller's two callbacks.
 */
package app.datetime.picker

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.datepicker.ConfirmDialogContent
import app.datepicker.MessagePanel

@Composable
fun showConfirmDialog(onConfirm: () -> Unit, onCancel: () -> Unit) {
    val title = stringResource(R.string.geofence_prompt_title)
    MessagePanel(
        text = stringResource(R.string.appwide_disclaimer),
        title = title,
        supportingContent = {
            ConfirmDialogContent(
                onCancel = onCancel,
                onConfirm = onConfirm,
            )
        },
    )
}
