/*
 * Draws a square grid of lines as a Compose draw lambda. Spacing and stroke width are turned from
 * Dp into pixels with the draw scope's density. Lines run from minus to plus ten times the canvas
 * size around the origin, so they reach far past the visible area on each side.
 */
package app.billing.ui3

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp

class GridBackgroundDrawLambda(
    private val spacing: Dp, private val strokeWidth: Dp, private val color: Color
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val gridSpacingPx = drawScope.run {
            spacing.toPx()
        }

        // For example, a 400 px wide canvas gives realWidth 4000, so horizontal lines span x from
        // -4000 to 4000.
        val realWidth = drawScope.size.width * 10f
        val realHeight = drawScope.size.height * 10f

        // Calculate number of lines needed
        val horizontalLines = (realWidth / gridSpacingPx).toInt()
        // toInt truncates, so a partial last step is dropped. With realWidth 4000 and spacing 200
        // px, horizontalLines is 20 and the first loop draws 41 lines from x = -4000 to 4000,
        // including x = 0.
        val verticalLines = (realHeight / gridSpacingPx).toInt()

        // Draw grid lines
        val gridColor = color

        // Vertical lines
        for (i in -horizontalLines..horizontalLines) {
            val x = i * gridSpacingPx
            drawScope.drawLine(
                color = gridColor,
                start = Offset(x, -realHeight),
                end = Offset(x, realHeight),
                strokeWidth = drawScope.run { strokeWidth.toPx() }
            )
        }

        // Horizontal lines
        for (i in -verticalLines..verticalLines) {
            val y = i * gridSpacingPx
            drawScope.drawLine(
                color = gridColor,
                start = Offset(-realWidth, y),
                end = Offset(realWidth, y),
                strokeWidth = drawScope.run { strokeWidth.toPx() }
            )
        }
    }

}
