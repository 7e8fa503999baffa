/*
 * Builds bordered, clickable cards on top of Material IconButton. card gives any content a border,
 * a background and a clip that all use the theme's small shape. labeledCard fills a card with one
 * tinted icon painted from an ImageSource.
 */
package app.ui.components2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.dimens.LocalBorders
import app.dimens.LocalExtendedColors
import app.dimens.LocalShapes
import app.imageloader.ImageSource

/**
 * contentColor colours only the border, not the content. padding has no default, so each caller
 * picks the inset.
 */
@Composable
fun card(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    padding: Dp,
    containerColor: Color = Color.Unspecified,
    contentColor: Color = LocalExtendedColors.current.outline,
    content: @Composable () -> Unit
) {
    // Modifier order matters here. The border is drawn at the outer edge, and the padding then
    // insets every later modifier. The background therefore fills only the area inside the
    // padding, which leaves a gap between border and fill. The clip comes last, so whatever the
    // button draws inside it is cut to the same shape.
    IconButton(
        onClick = onClick,
        modifier = modifier
            .border(LocalBorders.current.small, contentColor, LocalShapes.current.small)
            .padding(padding)
            .background(containerColor, LocalShapes.current.small)
            .clip(LocalShapes.current.small),
        enabled = enabled,
        content = content
    )
}

@Composable
fun labeledCard(
    image: ImageSource,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentDescription: String,
    enabled: Boolean = true,
    padding: Dp = 40.dp,
    paddingAroundLabel: Dp = 24.dp,
    containerColor: Color = Color.Unspecified,
    contentColor: Color = LocalExtendedColors.current.outline,
    labelColor: Color = LocalContentColor.current.copy(alpha = LocalContentAlpha.current),
    // Unspecified leaves the icon at its own size.
    iconSize: Dp = Dp.Unspecified,
) = card(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    padding = padding,
    containerColor = containerColor,
    contentColor = contentColor
) {
    // The alpha of labelColor is replaced by the current LocalContentAlpha, so any alpha the
    // caller set on the colour is dropped.
    Icon(
        painter = image.rememberPainter(),
        contentDescription,
        Modifier.padding(paddingAroundLabel).size(iconSize),
        labelColor.copy(alpha = LocalContentAlpha.current)
    )
}
