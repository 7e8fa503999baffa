package app.device.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The body of the device-info request: the device's serial number.
 */
@Serializable
data class DeviceInfoRequestDto(
    @SerialName("SerialNumber")
    val serialNumber: String,
)
