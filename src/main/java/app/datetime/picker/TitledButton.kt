/*
 * Draws a full-width clickable row with an icon on a coloured rounded tile, a title filling the
 * middle, and a trailing right arrow. The whole row is the touch target and calls onClick. The
 * icon's painter is obtained from the ImageSource during composition.
 */
package app.datetime.picker

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import app.dimens.LocalBorders
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalShapes
import app.dimens.LocalSpacing
import app.imageloader.ImageSource

@Composable
fun ActionButton(
    title: String,
    icon: ImageSource,
    color: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Clip comes before border and clickable, so the ripple is cut to the rounded shape; padding
    // comes after clickable, so the inner gap still counts as touch area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(LocalShapes.current.medium)
            .border(
                LocalBorders.current.small,
                LocalExtendedColors.current.outline,
                LocalShapes.current.medium
            )
            .clickable {
                onClick()
            }
            .padding(LocalSpacing.current.extraSmall),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Modifier order sets the tile: the first padding spaces it from the title, size makes the
        // tile 56dp including its inner padding, background fills the clipped shape, and the last
        // padding insets the image inside it.
        Image(
            painter = icon.rememberPainter(),
            contentDescription = null,
            modifier = Modifier
                .padding(end = LocalSpacing.current.medium)
                .size(56.dp)
                .clip(LocalShapes.current.small)
                .background(color)
                .padding(LocalSpacing.current.small),
        )
        // The weight lets the title take the remaining width, which pushes the arrow to the row's
        // end.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = LocalExtendedTypography.current.buttonSecondary
        )
        // Uses the default content colour, unlike the neutral60 tint on the shared arrow lambdas.
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null)
    }
}
