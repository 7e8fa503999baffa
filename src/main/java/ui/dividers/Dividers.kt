/*
 * Draws horizontal rules in two styles. PaddedBox hands a solid rule of adjustable thickness to
 * Material's Divider, and DashedLine paints a dashed rule onto a canvas 1 dp tall. Both default to
 * onSurface at 12% alpha.
 */
package ui.dividers

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.unit.dp

/** A horizontal rule of [thickness] dp in [color] (by default Material's divider colour). */
@Composable
fun PaddedBox(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colors.onSurface.copy(alpha = 0.12f),
    thickness: Float = 1f,
) {
    // The thickness is a plain Float in dp, so 1f gives a 1 dp rule and 0.5f gives half of one.
    Divider(modifier = modifier, color = color, thickness = thickness.dp)
}

/** A dashed horizontal rule across the width, in Material's divider colour. */
@Composable
fun DashedLine() {
    val color = MaterialTheme.colors.onSurface.copy(alpha = 0.12f)
    Canvas(Modifier.fillMaxWidth().height(1.dp)) {
        // The line runs through the vertical middle, and its stroke equals the canvas height, so
        // it fills the 1 dp band exactly.
        val y = size.height / 2
        // The dashes are 8 dp long with 4 dp gaps, turned into pixels for the screen's density.
        drawLine(
            color = color,
            start = Offset(0f, y),
            end = Offset(size.width, y),
            strokeWidth = size.height,
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(8.dp.toPx(), 4.dp.toPx())),
        )
    }
}
