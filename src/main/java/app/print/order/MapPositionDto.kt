/*
 * Serializable x and y float pair for a map position.
 */
package app.print.order

import kotlinx.serialization.Serializable

@Serializable
data class MapPositionDto(val x: Float, val y: Float)
