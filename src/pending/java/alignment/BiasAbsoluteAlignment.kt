/*
 * Aligns content by a horizontal bias that is never mirrored for right-to-left layouts, while the
 * vertical offset is always 0. Sizes arrive packed in Longs, and both offsets are returned through
 * KioskCashScreen.packInts.
 */
package alignment

import androidx.compose.ui.unit.LayoutDirection
import geometry.pack
import kiosk.cash.KioskCashScreen

internal class BiasAbsoluteAlignment(
    val horizontalBias: Float,
) : Alignment {

    override fun align(
        size: Long,
        space: Long,
        layoutDirection: LayoutDirection,
    ): Long {
        // Subtracts content from space separately in each half, width in the upper 32 bits and
        // height in the lower 32 bits, then repacks the free space.
        val packedSize = pack(
            space.shr(32).toInt() - size.shr(32).toInt(),
            space.and(0xFFFFFFFF).toInt() - size.and(0xFFFFFFFF).toInt()
        )
        // For example, a free width of 60 gives 30, so bias 1 places the content at 60 and bias -1
        // at 0 in either layout direction.
        val centerSpaceX = packedSize.shr(32).toInt() / 2f
        val centerSpaceY = packedSize
            .and(0xFFFFFFFF).toInt() / 2f

        // The horizontal bias ignores the layout direction; the vertical bias is fixed at -1 (top).
        return KioskCashScreen.packInts(
            Math.round(
                (horizontalBias + 1) * centerSpaceX
            ),
            Math.round(
                (1 + -1.0f) * centerSpaceY
            )
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BiasAbsoluteAlignment) return false

        // The vertical bias is constant, so only horizontalBias is compared, while hashCode still
        // folds in -1.
        if (horizontalBias.compareTo(other.horizontalBias) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        return horizontalBias.hashCode() * 31 +
            (-1.0f).hashCode()
    }

    override fun toString(): String =
        "BiasAbsoluteAlignment(horizontalBias=$horizontalBias, verticalBias=-1.0)"
}
