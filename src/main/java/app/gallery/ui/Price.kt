/*
 * Draws a price string as a small label: a box clipped to the theme's medium shape and filled with
 * the secondary color at 90% opacity, holding the text in body6 colored onSurface and inset from
 * the top-left corner.
 */
package app.gallery.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.foundation.layout.padding
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalShapes
import app.dimens.LocalSpacing

@Composable
fun PriceText(
    price: String,
    modifier: Modifier,
) {
    // Clip comes before background, so the RectangleShape fill is cut to the rounded medium shape;
    // the caller's modifier is applied first, outside the clip.
    Box(
        modifier =
        modifier
            .clip(shape = LocalShapes.current.medium)
            .background(
                color =
                LocalExtendedColors.current.material.secondary
                    .copy(alpha = 0.9f),
                shape = RectangleShape,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        Text(
            text = price,
            modifier =
            Modifier.padding(
                start = LocalSpacing.current.extraSmall,
                top = LocalSpacing.current.extraSmall / 2,
            ),
            style = LocalExtendedTypography.current.body6.copy(color = LocalExtendedColors.current.material.onSurface),
        )
    }
}
