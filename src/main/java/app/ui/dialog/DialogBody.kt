package app.ui.dialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.buttons.CloseButton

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

/**
 * A dialog's header: [title] beside a button that closes the dialog through [onCancel]. The row is
 * as tall as its tallest part, so a title that fills its box takes the header's height.
 */
@Composable
fun showDialog(onCancel: () -> Unit, modifier: Modifier = Modifier, title: @Composable () -> Unit) {
    Row(modifier.fillMaxWidth().height(IntrinsicSize.Min), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.weight(1f)) { title() }
        CloseButton(onClick = onCancel)
    }
}

/**
 * A dialog's header whose button confirms the dialog through [positiveButtonClick], beside
 * [headerContent].
 */
@Composable
fun ConfirmHeader(positiveButtonClick: () -> Unit, modifier: Modifier = Modifier, headerContent: @Composable () -> Unit) {
    Row(modifier.fillMaxWidth().height(IntrinsicSize.Min), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.weight(1f)) { headerContent() }
        IconButton(onClick = positiveButtonClick) {
            Icon(imageVector = Icons.Filled.Check, contentDescription = "OK")
        }
    }
}
