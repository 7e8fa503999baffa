package app.ui.dialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The body of a message shown in a dialog: [content] in a box that reports [onDismiss] when it is
 * tapped anywhere outside its own controls, as long as [dismissOnClickOutside] allows it.
 */
@Composable
fun showDialog(
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    dismissOnClickOutside: Boolean = true,
    content: @Composable () -> Unit,
) {
    Box(modifier = if (dismissOnClickOutside) modifier.clickable(onClick = onDismiss) else modifier) {
        content()
    }
}
