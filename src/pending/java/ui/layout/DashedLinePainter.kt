/*
 * Holds four padding values and a pointer state. When invoked as a composable, it passes them as
 * they are to PaddedLayout.
 */
package ui.layout

import androidx.compose.runtime.Composable

class DashedLinePainter(
    private val paddingStart: Int,
    private val paddingTop: Int,
    private val paddingEnd: Int,
    private val paddingBottom: Int,
    private val colors: PointerState,
    private val changedBits: Int
) {
    @Composable
    operator fun invoke() {
        PaddedLayout(paddingStart, paddingTop, paddingEnd, paddingBottom, colors)
    }
}
