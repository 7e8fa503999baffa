/*
 * Gives Insets equal to outer minus inner, side by side, each computed when asked with the
 * caller's Density and layout direction. A side never goes below 0.
 */
package layout

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

private data class SubtractedInsets(
    private val outer: Insets,
    private val inner: Insets,
) : Insets {

    override fun Density.getTop(): Int {
        val top = outer.run { getTop() } - inner.run { getTop() }
        // For example, an outer top of 24px and an inner top of 32px give -8, which is returned as
        // 0.
        return if (top < 0) 0 else top
    }

    override fun Density.getBottom(): Int {
        val bottom = outer.run { getBottom() } - inner.run { getBottom() }
        return if (bottom < 0) 0 else bottom
    }

    override fun Density.getLeft(layoutDirection: LayoutDirection): Int {
        val left = outer.run { getLeft(layoutDirection) } - inner.run { getLeft(layoutDirection) }
        return if (left < 0) 0 else left
    }

    override fun Density.getRight(layoutDirection: LayoutDirection): Int {
        val right = outer.run { getRight(layoutDirection) } - inner.run { getRight(layoutDirection) }
        return if (right < 0) 0 else right
    }

    override fun toString(): String {
        return "($outer - $inner)"
    }
}
