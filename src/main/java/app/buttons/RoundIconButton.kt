/*
 * Draws a circular icon button. The modifier chain sizes it, clips it to a circle and only then
 * paints the background, so the colour fills the circle rather than a square. The icon inside gets
 * its own size, independent of the button's.
 */
package app.buttons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.imageloader.ImageSource

/** A round button of [size] that shows [icon] at [iconSize], on [backgroundColor] (none by default). */
@Composable
fun RoundIconButton(
    icon: ImageSource,
    onClick: () -> Unit,
    contentDescription: String?,
    size: Dp,
    iconSize: Dp,
    backgroundColor: Color = Color.Transparent,
    iconTint: Color = LocalContentColor.current,
) = IconButton(onClick = onClick, modifier = Modifier.size(size).clip(CircleShape).background(backgroundColor)) {
    // The painter comes from the image source's rememberPainter. The tint defaults to the
    // surrounding content colour, so a call without iconTint follows the theme.
    Icon(icon.rememberPainter(), contentDescription, Modifier.size(iconSize), tint = iconTint)
}
