package app.measureunits.model

import app.measureunits.MeasureUnitDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The measure units that the server sends for the device, with the time stamp to ask from next.
 */
@Serializable
data class MeasureUnitsDto(
    val units: List<MeasureUnitDto>,
    @SerialName("newTimeStamp")
    val newTimestamp: String? = null,
)
