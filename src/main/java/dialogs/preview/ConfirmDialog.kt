/*
 * Shows the preview mode notice. A message panel takes its title and body text from resources, and
 * the default confirm dialog's buttons sit below as supporting content, wired directly to onCancel
 * and onConfirm.
 */
package dialogs.preview

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.datepicker.DefaultConfirmDialog
import app.datepicker.MessagePanel

object ConfirmDialog {

    @Composable
    fun showDialog(
        onCancel: () -> Unit,
        onConfirm: () -> Unit,
    ) {
        MessagePanel(
            text = stringResource(id = R.string.preview_mode_content),
            title = stringResource(id = R.string.preview_mode_title),
            supportingContent = {
                DefaultConfirmDialog(
                    onCancel = onCancel,
                    onConfirm = onConfirm,
                )
            },
        )
    }
}
