package app.measureunits

import kotlinx.serialization.Serializable

/**
 * One measure unit as the server sends it; the code-list update stores it as a MeasureUnitEntity.
 */
@Serializable
data class MeasureUnitDto(
    val id: Short,
    val name: String,
    val decimalPlaces: Int,
    val defaultValue: Int,
    val type: Int,
)
