package device.settings.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents a request to set device settings.
 *
 * @property deviceType The type of the device.
 * @property serialNumber The serial number of the device.
 * @property parameters A list of settings to apply to the device.
 */
@Serializable
@SerialName("sk.aldatra.kit.provider.server.settings.data.model.SetDeviceSettingsRequestDto")
data class SetDeviceSettingsRequest(
    @SerialName("DeviceType") val deviceType: String,
    @SerialName("SerialNumber") val serialNumber: String,
    @SerialName("Parameters") val parameters: List<DeviceSetting>,
) {

    /**
     * Secondary constructor to create a [SetDeviceSettingsRequest] with a serial number and list of parameters.
     *
     * @property serialNumber The serial number of the device.
     * @property parameters The list of device settings to apply.
     */
    constructor(serialNumber: String, parameters: ArrayList<DeviceSetting>) : this(
        deviceType = "A3Mobile", // Default device type is "A3Mobile"
        serialNumber = serialNumber,
        parameters = parameters
    )

    /**
     * Keeps the Dto name from the end of the serial name. Parameters print through each
     * DeviceSetting.toString, e.g. parameters=[DeviceSettingDto(parameter=a, value=1)]. An empty
     * list prints parameters=[].
     */
    override fun toString(): String =
        "SetDeviceSettingsRequestDto(deviceType=$deviceType, serialNumber=$serialNumber, parameters=$parameters)"
}
