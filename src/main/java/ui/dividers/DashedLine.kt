/*
 * Draws a full-width horizontal dashed line. The caller sets its thickness and colour, and the
 * colour defaults to the theme's outline colour.
 */
package ui.dividers

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.unit.dp
import app.common.presentation.padding
import app.dimens.LocalExtendedColors

@Composable
fun DashedLine(
    color: Color = LocalExtendedColors.current.outline,
    strokeWidth: Float = 1f
){
    // The canvas height equals the stroke width in dp, so the drawing area is just as tall as the
    // line.
    Canvas(
        modifier = Modifier
            .fillMaxWidth()
            .height(strokeWidth.dp)
            .padding(0.dp)
    ) {
        // The intervals are converted to pixels for the current density. The zero phase starts the
        // pattern with a dash at the left edge.
        val pathEffect = PathEffect.dashPathEffect(
            floatArrayOf(4.dp.toPx(), 3.dp.toPx()),
            // dash length, then gap length
            0f
        )

        // The line runs along y = 0 and its stroke is centred on it, so half of the stroke lies
        // above the canvas top.
        val start = Offset(x = 0f, y=0f)
        val end =  Offset(size.width, 0f)

        drawLine(
            color = color,
            start = start,
            end = end,
            strokeWidth = strokeWidth.dp.toPx(),
            pathEffect=pathEffect
        )
    }

}
