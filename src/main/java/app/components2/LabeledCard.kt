/*
 * Draws an outlined button of a fixed size around a centred column: the icon painted from the
 * image source, then the label on one line. The click handler and the enabled flag go straight to
 * the button.
 */
package app.components2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import app.imageloader.ImageSource

/** A toolbar button of the sale overview (SummaryCardContent): its icon over its label, [width] by [height]. */
@Composable
fun labeledCard(
    leadingIcon: ImageSource,
    onClick: () -> Unit,
    label: String,
    enabled: Boolean,
    width: Dp,
    height: Dp,
) {
    OutlinedButton(onClick = onClick, enabled = enabled, modifier = Modifier.size(width, height)) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(painter = leadingIcon.rememberPainter(), contentDescription = null)
            // The label is limited to one line, so a long label is clipped instead of growing the
            // fixed-size button.
            Text(label, textAlign = TextAlign.Center, maxLines = 1)
        }
    }
}
