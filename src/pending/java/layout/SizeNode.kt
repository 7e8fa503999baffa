/*
 * A layout modifier node that turns optional Dp bounds into pixel Constraints and applies them to
 * its child. resolveConstraints converts the four Dp fields, and measure and all four intrinsic
 * queries call it first, so each of them reads the fields' current values. With enforceSize set,
 * the incoming constraints win over the node's own bounds; without it, each specified side
 * replaces the incoming value, and each unspecified side keeps the incoming value clamped into the
 * node's range.
 */
package layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.constrain
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.util.fastCoerceAtLeast
import androidx.compose.ui.util.fastCoerceAtMost

private class SizeNode : Modifier.Node(), LayoutModifierNode {
    /**
     * Dp.Unspecified on any of the four bounds leaves that side unbounded: resolveConstraints
     * turns it into a minimum of 0 or a maximum of Constraints.Infinity.
     */
    var minWidth: Dp = Dp.Unspecified
    var maxWidth: Dp = Dp.Unspecified
    var minHeight: Dp = Dp.Unspecified
    var maxHeight: Dp = Dp.Unspecified
    /**
     * When true, measure keeps the node's bounds inside the incoming constraints; when false,
     * specified bounds replace the incoming ones even if they lie outside them.
     */
    var enforceSize: Boolean = false

    override fun IntrinsicMeasureScope.minIntrinsicWidth(
        measurable: IntrinsicMeasurable,
        height: Int
    ): Int {
        val constraints = resolveConstraints()
        // A fixed width (min equal to max, for example both 100.dp) answers the query directly
        // without asking the child; otherwise the child's answer is clamped into the node's range,
        // and the other three intrinsic methods follow the same pattern.
        return if (constraints.hasFixedWidth) {
            constraints.maxWidth
        } else {
            constraints.constrainWidth(measurable.minIntrinsicWidth(height))
        }
    }

    override fun IntrinsicMeasureScope.minIntrinsicHeight(
        measurable: IntrinsicMeasurable,
        width: Int
    ): Int {
        val constraints = resolveConstraints()
        return if (constraints.hasFixedHeight) {
            constraints.maxHeight
        } else {
            constraints.constrainHeight(measurable.minIntrinsicHeight(width))
        }
    }

    override fun IntrinsicMeasureScope.maxIntrinsicWidth(
        measurable: IntrinsicMeasurable,
        height: Int
    ): Int {
        val constraints = resolveConstraints()
        return if (constraints.hasFixedWidth) {
            constraints.maxWidth
        } else {
            constraints.constrainWidth(measurable.maxIntrinsicWidth(height))
        }
    }

    override fun IntrinsicMeasureScope.maxIntrinsicHeight(
        measurable: IntrinsicMeasurable,
        width: Int
    ): Int {
        val constraints = resolveConstraints()
        return if (constraints.hasFixedHeight) {
            constraints.maxHeight
        } else {
            constraints.constrainHeight(measurable.maxIntrinsicHeight(width))
        }
    }

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        val wrappedConstraints = resolveConstraints()
        val childConstraints = if (enforceSize) {
            // constrain pulls the node's bounds into the incoming range: incoming 0..200 and node
            // 300..300 give 200..200.
            constraints.constrain(wrappedConstraints)
        } else {
            // An unspecified side falls back to the incoming value, pulled into the node's range;
            // with no minWidth, an incoming minWidth of 250 and a node maxWidth of 200 give 200,
            // so the minimum never exceeds the maximum.
            val resolvedMinWidth = if (minWidth == Dp.Unspecified) {
                constraints.minWidth.fastCoerceAtMost(wrappedConstraints.maxWidth)
            } else {
                wrappedConstraints.minWidth
            }
            val resolvedMaxWidth = if (maxWidth == Dp.Unspecified) {
                constraints.maxWidth.fastCoerceAtLeast(wrappedConstraints.minWidth)
            } else {
                wrappedConstraints.maxWidth
            }
            val resolvedMinHeight = if (minHeight == Dp.Unspecified) {
                constraints.minHeight.fastCoerceAtMost(wrappedConstraints.maxHeight)
            } else {
                wrappedConstraints.minHeight
            }
            val resolvedMaxHeight = if (maxHeight == Dp.Unspecified) {
                constraints.maxHeight.fastCoerceAtLeast(wrappedConstraints.minHeight)
            } else {
                wrappedConstraints.maxHeight
            }

            Constraints(
                minWidth = resolvedMinWidth,
                maxWidth = resolvedMaxWidth,
                minHeight = resolvedMinHeight,
                maxHeight = resolvedMaxHeight,
            )
        }
        // In the else branch the child's size can lie outside the incoming constraints, and the
        // node still reports that size as its own.
        val placeable = measurable.measure(childConstraints)
        return layout(placeable.width, placeable.height) {
            placeable.place(0, 0)
        }
    }

    /**
     * Pixel values come from roundToPx on the scope's density, and negative results are clamped to
     * 0.
     */
    fun IntrinsicMeasureScope.resolveConstraints(): Constraints {
        val maxWidth = if (maxWidth != Dp.Unspecified) {
            maxWidth.roundToPx().fastCoerceAtLeast(0)
        } else {
            Constraints.Infinity
        }
        val maxHeight = if (maxHeight != Dp.Unspecified) {
            maxHeight.roundToPx().fastCoerceAtLeast(0)
        } else {
            Constraints.Infinity
        }
        val minWidth = if (minWidth != Dp.Unspecified) {
            // The minimum is capped by the maximum first, so minWidth 50px with maxWidth 30px
            // gives 30; with no maxWidth the cap is Constraints.Infinity.
            minWidth.roundToPx().fastCoerceAtMost(maxWidth).fastCoerceAtLeast(0).let {
                // A result equal to Constraints.Infinity becomes 0, so the minimum stays finite.
                if (it == Constraints.Infinity) 0 else it
            }
        } else {
            0
        }
        val minHeight = if (minHeight != Dp.Unspecified) {
            minHeight.roundToPx().fastCoerceAtMost(maxHeight).fastCoerceAtLeast(0).let {
                if (it == Constraints.Infinity) 0 else it
            }
        } else {
            0
        }
        return Constraints(
            minWidth = minWidth,
            maxWidth = maxWidth,
            minHeight = minHeight,
            maxHeight = maxHeight,
        )
    }
}
