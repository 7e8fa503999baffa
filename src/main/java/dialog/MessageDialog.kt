package dialog

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import dialogstyle.DialogStyle

/**
 * A dialog titled [title] that asks for a line of text ([style] gives its hint): confirming hands the
 * text to [onConfirm], cancelling calls [onDismiss]; outside taps and back close it only when
 * [cancelable].
 */
@Composable
fun MessageDialog(
    title: String,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
    style: DialogStyle,
    cancelable: Boolean = true,
) {
    var text by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = { if (cancelable) onDismiss() },
        title = { Text(title) },
        text = {
            when (style) {
                is DialogStyle.Input -> TextField(text, { text = it }, placeholder = { Text(stringResource(style.hint.textRes)) })
            }
        },
        confirmButton = { TextButton(onClick = { onConfirm(text) }) { Text(stringResource(android.R.string.ok)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) } },
        properties = DialogProperties(dismissOnBackPress = cancelable, dismissOnClickOutside = cancelable),
    )
}
