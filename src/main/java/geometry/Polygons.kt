package geometry

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import kotlin.math.cos
import kotlin.math.sin

/** The corners of [bounds] turned by [rotation] degrees around its centre. */
fun polygonOf(bounds: Rect, rotation: Float): List<Offset> {
    val rad = Math.toRadians(rotation.toDouble())
    val c = cos(rad).toFloat()
    val s = sin(rad).toFloat()
    val center = bounds.center
    return listOf(bounds.topLeft, bounds.topRight, bounds.bottomRight, bounds.bottomLeft).map {
        val d = it - center
        Offset(center.x + d.x * c - d.y * s, center.y + d.x * s + d.y * c)
    }
}

/** The normals of the polygon's edges, the axes of the separating-axis test. */
fun axesOf(polygon: List<Offset>): List<Offset> = polygon.indices.map { i ->
    val edge = polygon[(i + 1) % polygon.size] - polygon[i]
    Offset(-edge.y, edge.x)
}

/** The smallest and largest projection of the polygon on [axis]; nulls for an empty polygon. */
fun project(polygon: List<Offset>, axis: Offset): Pair<Float?, Float?> {
    val values = polygon.map { it.x * axis.x + it.y * axis.y }
    return values.minOrNull() to values.maxOrNull()
}
