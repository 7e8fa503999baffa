package device.settings.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents a request to confirm the downloading of settings for a device.
 *
 * @property deviceType The type of the device.
 * @property serialNumber The serial number of the device.
 * @property timestamp The timestamp when the settings were downloaded.
 */
@Serializable
@SerialName("sk.aldatra.kit.provider.server.settings.data.model.ConfirmDownloadedDeviceSettingsRequestDto")
data class ConfirmDownloadedSettingsRequest(
    @SerialName("DeviceType") val deviceType: String,
    @SerialName("SerialNumber") val serialNumber: String,
    @SerialName("TimeStamp") val timestamp: Long,
) {

    /**
     * Secondary constructor to create a [ConfirmDownloadedSettingsRequest] with a serial number and timestamp.
     *
     * @property serialNumber The serial number of the device.
     * @property timestamp The timestamp when the settings were downloaded.
     */
    constructor(serialNumber: String, timestamp: Long) : this(
        deviceType = "A3Mobile", // Default device type is "A3Mobile"
        serialNumber = serialNumber,
        timestamp = timestamp
    )

    /**
     * Prints the Dto name from the serial name, not the Kotlin class name, and property names, not
     * wire keys. The two-argument constructor gives, e.g.,
     * ConfirmDownloadedDeviceSettingsRequestDto(deviceType=A3Mobile, serialNumber=X1,
     * timestamp=0).
     */
    override fun toString(): String =
        "ConfirmDownloadedDeviceSettingsRequestDto(deviceType=$deviceType, serialNumber=$serialNumber, timestamp=$timestamp)"
}
