/*
 * Extension helpers on PointerState. They classify hover from its inside, pressed and
 * out-of-window flags, and they test its position against a size packed into a Long. Touch
 * pointers get that size widened by padding.
 */
package app.pointer

import C3.q_2
import u0.c_2
import u0.f_2

public val PointerState.isHovered: Boolean
  get() = inside && !pressed

public val PointerState.isIdleHover: Boolean
  get() = !isOutOfWindow() && inside && !pressed

public val PointerState.isHoverExit: Boolean
  get() = !inside && pressed

// size packs the width in the high 32 bits and the height in the low 32 bits
public fun PointerState.isOutOfBounds(size: Long): Boolean {
  val pos = position
  val x = c_2.e(pos)
  val y = c_2.f(pos)
  // The edges are inclusive. With width 100 and height 50, x = 100 counts as inside, x = 101 as
  // outside, and any negative x or y as outside.
  return x < 0 || x > (size shr 32).toInt() || y < 0 || y > (size and 0xffffffffL).toInt()
}

public fun PointerState.isNearBounds(
  size: Long,
  extendedTouchPadding: Long
): Boolean {
  // Only touch pointers get the extended padding
  if (!q_2.e(pointerType, 1)) {
    return isOutOfBounds(size)
  }

  val pos = position
  val x = c_2.e(pos)
  val y = c_2.f(pos)

  // The padding widens both sides. With f_2.d(padding) = 10 and width 100, any x from -10 to 110
  // passes.
  val left = -f_2.d(extendedTouchPadding)
  val right = f_2.d(extendedTouchPadding) + (size shr 32).toInt()
  val top = -f_2.b(extendedTouchPadding)
  val bottom = f_2.b(extendedTouchPadding) + (size and 0xffffffffL).toInt()

  return x < left || x > right || y < top || y > bottom
}

public fun PointerState.hoverOffset(includeOutOfWindow: Boolean): Long {
  val previousOffset = offset
  val diff = c_2.i(position, previousOffset)

  // A pointer outside the window reports no movement unless includeOutOfWindow is true.
  return if (includeOutOfWindow || !isOutOfWindow()) {
    diff
  } else {
    0L
  }
}
