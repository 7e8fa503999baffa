package app.ui.dialogs

import androidx.compose.runtime.Composable
import app.datepicker.CaptionText
import app.datepicker.ContentPanel
import app.datepicker.DefaultConfirmDialog

/**
 * Asks the user to confirm [title] with no and yes buttons; dismissing the dialog or tapping no
 * reports [onDismiss], yes reports [onConfirm].
 */
@Composable
fun ConfirmDialog(
    title: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    ContentPanel(
        content = { CaptionText(title) },
        supportingContent = { DefaultConfirmDialog(onCancel = onDismiss, onConfirm = onConfirm) },
        onDismiss = onDismiss,
    )
}
