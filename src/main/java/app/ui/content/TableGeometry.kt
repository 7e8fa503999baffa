/*
 * Geometry helpers for rotated rectangles: corner positions after rotation about the center,
 * perpendicular vectors of polygon edges, and the span of points projected on an axis, as a
 * separating-axis overlap test needs.
 */
package app.ui.content

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import kotlin.math.cos
import kotlin.math.sin

fun Rect.rotatedCorners(angleDegrees: Float): List<Offset> {
    val angleRad = Math.toRadians(angleDegrees.toDouble())
    val corners = listOf(
        Offset(left, top),
        Offset(right, top),
        Offset(right, bottom),
        Offset(left, bottom)
    )
    val centerX = center.x
    val centerY = center.y
    return corners.map { corner ->
        val x = (corner.x - centerX).toDouble()
        val y = (corner.y - centerY).toDouble()
        // Standard 2D rotation about the center; a corner offset (1, 0) at 90 degrees becomes
        // about (0, 1), so positive angles turn from +x toward +y.
        val rotatedX = ((x * cos(angleRad)) - (y * sin(angleRad))).toFloat()
        val rotatedY = ((x * sin(angleRad)) + (y * cos(angleRad))).toFloat()
        Offset(
            centerX + rotatedX, centerY + rotatedY
        )
    }
}


// Returns the normal of each polygon edge (from a point to the next one).
fun List<Offset>.midpoints(): List<Offset> {
    val mids = mutableListOf<Offset>()
    for (i in indices) {
        val p1 = this[i]
        // The modulo closes the polygon by pairing the last point with the first.
        val p2 = this[(i + 1) % size]
        val dx = p2.x - p1.x
        val dy = p2.y - p1.y
        val normalX = -dy
        val normalY = dx
        mids.add(Offset(normalX, normalY))
    }
    return mids
}

fun List<Offset>.projectedRange(axis: Offset): Pair<Float?, Float?> {
    val projections = map { p ->
        (p.x * axis.x + p.y * axis.y)
    }
    // Both ends are null when the list is empty.
    return projections.minOrNull() to projections.maxOrNull()
}
