/*
 * A layout modifier node that fixes the child's width, height or both to a fraction of the
 * incoming maximum, chosen by direction, and passes every other bound through unchanged. The child
 * is measured once with the new constraints and placed at the origin, and the node takes the
 * child's measured size as its own.
 */
package layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.unit.Constraints
import kotlin.math.roundToInt

private class FractionalSizeModifier(
    var direction: Direction,
    var fraction: Float,
) : Modifier.Node(), LayoutModifierNode {

    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        val minWidth: Int
        val maxWidth: Int
        // A Vertical direction or an unbounded incoming width leaves the width constraints as they
        // came, and the height check below mirrors this for Horizontal.
        if (constraints.hasBoundedWidth && direction != Direction.Vertical) {
            // With maxWidth 300 and fraction 0.5 the width is 150 for both min and max; fraction
            // 1.5 gives 450, clamped to 300; and an incoming minWidth of 200 lifts 150 to 200.
            val width = (constraints.maxWidth * fraction).roundToInt().coerceIn(constraints.minWidth, constraints.maxWidth)
            minWidth = width
            maxWidth = width
        } else {
            minWidth = constraints.minWidth
            maxWidth = constraints.maxWidth
        }
        val minHeight: Int
        val maxHeight: Int
        if (constraints.hasBoundedHeight && direction != Direction.Horizontal) {
            val height = (constraints.maxHeight * fraction).roundToInt().coerceIn(constraints.minHeight, constraints.maxHeight)
            minHeight = height
            maxHeight = height
        } else {
            minHeight = constraints.minHeight
            maxHeight = constraints.maxHeight
        }
        val newConstraints = Constraints(minWidth, maxWidth, minHeight, maxHeight)
        val placeable = measurable.measure(newConstraints)
        return layout(placeable.width, placeable.height, emptyMap()) {
            placeable.place(0, 0)
        }
    }
}
