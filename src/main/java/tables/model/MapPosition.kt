package tables.model

import androidx.compose.ui.geometry.Offset
import kotlinx.serialization.Serializable

/**
 * Serializable so it can nest inside the other serialized map models.
 */
@Serializable
data class MapPosition(
    val x: Float,
    val y: Float
)

/** The position as a Compose offset on the map canvas. */
fun MapPosition.toOffset(): Offset = Offset(x, y)
