/*
 * Draws an outlined button whose content is an optional leading icon followed by the text. Without
 * fillWidth it keeps its content's width.
 */
package app.buttons

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.imageloader.ImageSource

/** An outlined button with an optional leading [icon] and [text]; [fillWidth] stretches it across its parent. */
@Composable
fun SecondaryButton(onClick: () -> Unit, icon: ImageSource?, text: String, fillWidth: Boolean) =
    OutlinedButton(onClick = onClick, modifier = if (fillWidth) Modifier.fillMaxWidth() else Modifier) {
        // With no icon, neither the icon nor its 8 dp gap is drawn, so the text sits alone in the
        // button.
        icon?.let {
            // The icon is fixed at 20 dp and has no content description, since the text beside it
            // names the action.
            Icon(it.rememberPainter(), contentDescription = null, modifier = Modifier.size(20.dp))
            Spacer(Modifier.size(8.dp))
        }
        Text(text)
    }
