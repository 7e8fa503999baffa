/*
 * Builds a Material filled button whose background and content colours come from the two given
 * colours. The icon, a gap and the text are laid out in the button's row.
 */
package app.controls

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp

/** A filled button in [containerColor] with [icon] before [text], both in [contentColor]. */
@Composable
fun IconTextButton(
    text: String,
    modifier: Modifier,
    containerColor: Color,
    contentColor: Color,
    icon: Painter,
    shape: Shape,
    onClick: () -> Unit,
) = Button(
    onClick = onClick,
    modifier = modifier,
    shape = shape,
    colors = ButtonDefaults.buttonColors(backgroundColor = containerColor, contentColor = contentColor),
) {
    // The icon is always 24 dp and sits 8 dp before the text, whatever size the painter has. It
    // has no content description, so the text alone labels the button.
    Icon(icon, contentDescription = null, modifier = Modifier.size(24.dp))
    Spacer(Modifier.width(8.dp))
    Text(text)
}
