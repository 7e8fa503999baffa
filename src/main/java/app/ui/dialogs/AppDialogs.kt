package app.ui.dialogs

import androidx.compose.foundation.layout.Column
import androidx.compose.material.AlertDialog
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import app.R

/** A dialog with a title and its own buttons; only its buttons close it. */
@Composable
fun AppDialog(title: @Composable () -> Unit, buttons: @Composable () -> Unit) =
    AlertDialog(onDismissRequest = {}, buttons = buttons, title = title)

/** Asks to confirm message; dismissing (and the cancel button, shown when onDismiss is given) calls onDismiss. */
@Composable
fun ConfirmationDialog(message: String, onConfirm: () -> Unit, onDismiss: (() -> Unit)?, title: String) =
    AlertDialog(
        onDismissRequest = { onDismiss?.invoke() },
        title = { Text(title) },
        text = { Text(message) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(R.string.ok_button)) } },
        dismissButton = onDismiss?.let { { TextButton(onClick = it) { Text(stringResource(R.string.cancel)) } } },
    )

/** A titled text with OK, which calls onConfirm; back or an outside tap calls onDismissRequest. */
@Composable
fun AppTextDialog(onDismissRequest: () -> Unit, onConfirm: () -> Unit, title: String, text: String) =
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text(title) },
        text = { Text(text) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(R.string.ok_button)) } },
    )

/** A dialog card stacking a header, its content and a row of actions. */
@Composable
fun DialogScaffold(
    header: @Composable () -> Unit,
    content: @Composable () -> Unit,
    actions: @Composable () -> Unit,
    onDismissRequest: () -> Unit = {},
) = Dialog(onDismissRequest = onDismissRequest) {
    Card {
        Column {
            header()
            content()
            actions()
        }
    }
}
