package device.settings.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents a device setting with a parameter, type, value, and change permission.
 *
 * @property parameter The name or identifier of the parameter.
 * @property type The type of the setting, one of [DeviceSettingType].
 * @property value The value of the setting.
 * @property valueChangePermission Defines the permissions for changing the value.
 */
@Serializable
@SerialName("sk.aldatra.kit.provider.server.settings.data.model.TypedDeviceSettingDto")
data class TypedDeviceSetting(
    @SerialName("p") val parameter: String,
    @SerialName("t") val type: DeviceSettingType,
    @SerialName("v") val value: String,
    @SerialName("vch") val valueChangePermission: ValueChangePermission
) {
    /**
     * Prints full property names instead of the short wire keys p, t, v and vch. Type and
     * permission appear as enum names such as INT, not as their numbers.
     */
    override fun toString(): String =
        "TypedDeviceSettingDto(parameter=$parameter, type=$type, value=$value, valueChangePermission=$valueChangePermission)"
}
