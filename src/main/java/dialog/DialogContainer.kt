package dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * A dialog card that only its own content closes: back presses and outside taps are ignored, so the
 * caller removes it through its buttons. An icon, if given, sits centred above the content.
 */
@Composable
fun DialogContainer(
    properties: DialogProperties = DialogProperties(),
    icon: (@Composable () -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    Dialog(onDismissRequest = {}, properties = properties) {
        Card {
            Column(modifier = Modifier.padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                icon?.invoke()
                content()
            }
        }
    }
}
