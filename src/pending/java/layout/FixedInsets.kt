/*
 * Gives Insets with four fixed Dp sides, each converted to pixels by rounding against the caller's
 * Density every time that side is asked for.
 */
package layout

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

private data class FixedInsets(
    private val left: Dp,
    private val top: Dp,
    private val right: Dp,
    private val bottom: Dp,
): Insets {

    override fun Density.getTop(): Int {
        return top.roundToPx()
    }

    override fun Density.getBottom(): Int {
        return bottom.roundToPx()
    }

    /**
     * Left and right ignore layoutDirection, so the left value stays on the physical left in
     * right-to-left layouts too.
     */
    override fun Density.getLeft(layoutDirection: LayoutDirection): Int {
        return left.roundToPx()
    }

    override fun Density.getRight(layoutDirection: LayoutDirection): Int {
        return right.roundToPx()
    }

    override fun toString(): String {
        return "Insets(left=$left, top=$top, right=$right, bottom=$bottom)"
    }
}
