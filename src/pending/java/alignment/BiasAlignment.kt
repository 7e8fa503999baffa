/*
 * Positions content inside the available space using a horizontal bias and a vertical bias. align
 * reads width from the upper 32 bits and height from the lower 32 bits of the packed size and
 * space, and mirrors only the horizontal bias for right-to-left layouts. It then returns both
 * rounded offsets through KioskCashScreen.packInts. Horizontal and Vertical do the same along a
 * single axis with plain Ints.
 */
package alignment

import androidx.compose.ui.unit.LayoutDirection
import kiosk.cash.KioskCashScreen

class BiasAlignment(
    val horizontalBias: Float,
    val verticalBias: Float,
) : Alignment {

    override fun align(
        size: Long, space: Long,
        layoutDirection: LayoutDirection
    ): Long {
        // Half of the free width: a space of 100 and content of 40 give 30, so bias -1 yields 0,
        // bias 0 yields 30 and bias 1 yields 60. Content wider than the space gives a negative
        // value.
        val centerSpaceX =
            (space.shr(32).toInt() - size.shr(32).toInt()) / 2f
        // The vertical bias is never mirrored: a space height of 50 and content of 10 give 20, so
        // bias 1 yields 40.
        val centerSpaceY =
            (space.and(0xFFFFFFFF).toInt() - size.and(0xFFFFFFFF).toInt()) / 2f

        // Right-to-left negates the bias, so with the numbers above a bias of 1 yields 0 instead
        // of 60.
        val resolvedHorizontalBias = if (layoutDirection == LayoutDirection.Ltr)
            horizontalBias
        else
            -1 * horizontalBias
        // A bias of -1 places the content at the start, 0 in the center and 1 at the end.
        return KioskCashScreen.packInts(
            Math.round(
                (resolvedHorizontalBias + 1) * centerSpaceX
            ),
            Math.round((1 + verticalBias) * centerSpaceY)
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BiasAlignment) return false

        // Float.compareTo is used rather than ==, so NaN biases count as equal and -0.0 differs
        // from 0.0, which matches Float.hashCode in hashCode.
        if (horizontalBias.compareTo(other.horizontalBias) != 0) return false
        if (verticalBias.compareTo(other.verticalBias) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        return horizontalBias.hashCode() * 31 +
            verticalBias.hashCode()
    }

    override fun toString(): String =
        "BiasAlignment(horizontalBias=$horizontalBias, verticalBias=$verticalBias)"

    /**
     * Single-axis horizontal variant: halves the free Int space, negates the bias for
     * right-to-left, and passes both to view.sort.alignOffset with a first argument of 1f.
     */
    class Horizontal(val bias: Float) : Alignment.HorizontalAlignmentFn {

        override fun align(
            size: Int,
            space: Int,
            layoutDirection: LayoutDirection,
        ): Int {
            val centerSpaceX = (space - size) / 2f
            val resolvedBias =
                if (layoutDirection == LayoutDirection.Ltr) bias else -1 * bias
            return view.sort.alignOffset(1f, resolvedBias, centerSpaceX)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Horizontal) return false

            if (bias.compareTo(other.bias) != 0) return false

            return true
        }

        override fun hashCode(): Int = bias.hashCode()

        override fun toString(): String = "Horizontal(bias=$bias)"
    }

    /**
     * Like Horizontal, but it has no layout direction, so its bias is never mirrored.
     */
    class Vertical(
        val bias: Float,
    ) : Alignment.VerticalAlignmentFn {

        override fun align(
            size: Int,
            space: Int,
        ): Int {
            val centerSpaceX = (space - size) / 2f
            return view.sort.alignOffset(1f, bias, centerSpaceX)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Vertical) return false

            if (bias.compareTo(other.bias) != 0) return false

            return true
        }

        override fun hashCode(): Int = bias.hashCode()

        override fun toString(): String = "Vertical(bias=$bias)"
    }
}
