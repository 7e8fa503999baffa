/*
 * Draws a thin horizontal rule as a full-width box of the given height. The box shows only a
 * rectangular border, in a medium-emphasis colour by default.
 */
package ui.dividers

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import app.dimens.LocalExtendedColors

@Composable
fun PaddedBox(
    modifier: Modifier = Modifier,
    color: Color = LocalExtendedColors.current.onSurfaceMediumEmphasis,
    borderWidth: Float = 0.5f,
    height: Float = 0.5f
){
    // With the default 0.5 dp height and 0.5 dp border, the border covers the whole box. It
    // therefore shows as one solid line rather than an outlined rectangle.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(height.dp)
            .border(BorderStroke(borderWidth.dp, color), RectangleShape)
    )
}
