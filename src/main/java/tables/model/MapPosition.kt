package tables.model

import kotlinx.serialization.Serializable

/**
 * Serializable so it can nest inside the other serialized map models.
 */
@Serializable
data class MapPosition(
    val x: Float,
    val y: Float
)
