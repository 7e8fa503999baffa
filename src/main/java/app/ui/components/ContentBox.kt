package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/** Shows the content in a dialog window; the content's own buttons close it. */
@Composable
fun ContentBox(properties: DialogProperties = DialogProperties(), content: @Composable () -> Unit) {
    Dialog(onDismissRequest = {}, properties = properties, content = content)
}
