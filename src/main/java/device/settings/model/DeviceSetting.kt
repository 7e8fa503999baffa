package device.settings.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents a device setting with a parameter and value.
 *
 * @property parameter The name or identifier of the parameter.
 * @property value The value of the setting.
 */
@Serializable
@SerialName("sk.aldatra.kit.provider.server.settings.data.model.DeviceSettingDto")
data class DeviceSetting(
    @SerialName("parameter") val parameter: String,
    @SerialName("value") val value: String
) {
    /**
     * Uses the Dto name, so the same text appears inside the parameter list that
     * SetDeviceSettingsRequest prints.
     */
    override fun toString(): String = "DeviceSettingDto(parameter=$parameter, value=$value)"
}
