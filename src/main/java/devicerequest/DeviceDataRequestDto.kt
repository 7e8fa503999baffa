package devicerequest

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Data transfer object for device data request
 */
@Serializable
data class DeviceDataRequestDto(
    @SerialName("DeviceType")
    val deviceType: String,
    @SerialName("SerialNumber")
    val serialNumber: String,
    @SerialName("PairedDeviceType")
    val pairedDeviceType: String? = null,
    @SerialName("PairedSerialNumber")
    val pairedSerialNumber: String? = null,
    @SerialName("TimeStamp")
    val timestamp: String? = null,
    @SerialName("CompressionEnabled")
    val compressionEnabled: Boolean = false
)
