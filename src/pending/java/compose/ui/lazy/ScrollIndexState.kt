/*
 * Keeps a scroll index and offset given at construction; setPosition replaces both and also hands
 * the index to scrollAnimator.
 */
package compose.ui.lazy

import G.S_2
import S.p4_2
import c0.t0_2

class ScrollIndexState(
    initialIndex: Int,
    initialOffset: Int
) {

    val indexState: t0_2 = p4_2.c(initialIndex)

    val scrollAnimator = S_2(initialIndex, 30, 100)

    val offsetState: t0_2 = p4_2.c(initialOffset)

    var pendingUpdate: Boolean = false

    var lastKey: Any? = null

    fun setPosition(index: Int, offset: Int) {

        // A negative index throws IllegalArgumentException before any state changes, and the
        // offset is not checked.
        require(index >= 0) { "Index should be non-negative ($index)" }

        indexState.o(index)

        scrollAnimator.b(index)

        offsetState.o(offset)
    }
}
