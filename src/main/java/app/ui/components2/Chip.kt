package app.ui.components2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.width
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.dimens.LocalBorders
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalShapes

/**
 * A chip containing a [label] which can be clicked.
 *
 * @param label the text to display on the chip.
 * @param modifier the modifier to be applied to this chip composable.
 * @param onClick callback invoked when this chip is clicked by the user.
 */
@Composable
fun Chip(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean,
    width: Dp,
    containerColor: Color = Color.Transparent,
    contentColor: Color = LocalExtendedColors.current.outline,
    disabledColor: Color = LocalContentColor.current.copy(alpha = LocalContentAlpha.current),
) {
    val shape = LocalShapes.current.small
    // Border, background and clip share one shape so their outlines match. Clip comes before the
    // clickable that IconButton adds, so the ripple stays inside the shape.
    val surfaceModifier = modifier
        .border(LocalBorders.current.small, contentColor, shape)
        .width(width)
        .background(containerColor, shape)
        .clip(shape)

    IconButton(
        onClick = onClick,
        modifier = surfaceModifier,
        enabled = enabled,
    ) {
        val textStyle = LocalExtendedTypography.current.material.body1
        // IconButton sets LocalContentAlpha from enabled, so this replaces disabledColor's alpha
        // and dims the text when disabled. contentColor colours only the border.
        val textColor = disabledColor.copy(alpha = LocalContentAlpha.current)
        Text(
            text = label,
            color = textColor,
            style = textStyle
        )
    }
}
