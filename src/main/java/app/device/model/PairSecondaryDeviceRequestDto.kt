package app.device.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The body of the request that pairs a secondary device with the primary device of its group.
 */
@Serializable
data class PairSecondaryDeviceRequestDto(
    @SerialName("PrimarySerialNumber")
    val primarySerialNumber: String,
    @SerialName("SecondarySerialNumber")
    val secondarySerialNumber: String,
)
