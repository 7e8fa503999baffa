package dialogs.preview

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.components.DefaultConfirmDialog
import app.ui.components.MessagePanel

object ConfirmDialog {

    @Composable
    fun showDialog(
        onCancel: () -> Unit,
        onConfirm: () -> Unit,
    ) {
        // Preview-mode message panel; its trailing slot holds the cancel and confirm buttons, and
        // both callbacks are forwarded unchanged.
        MessagePanel(
            content = stringResource(id = R.string.preview_mode_content),
            title = stringResource(id = R.string.preview_mode_title),
            trailing = {
                DefaultConfirmDialog(
                    onCancel = onCancel,
                    onConfirm = onConfirm,
                )
            },
        )
    }
}
