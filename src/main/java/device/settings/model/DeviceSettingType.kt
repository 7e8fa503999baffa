package device.settings.model

import app.flow.Numbered
import kotlinx.serialization.Serializable

/**
 * Defines the types of device settings.
 *
 * @property number The number value associated with each setting type.
 */
@Serializable(with = DeviceSettingTypeSerializer::class)
enum class DeviceSettingType(override val number: Int) : Numbered {
    /**
     * The numbers run 1 to 5, with no 0. DeviceSettingTypeSerializer names BOOL as its default.
     */
    STRING(1),
    INT(2),
    DECIMAL(3),
    ARRAY(4),
    BOOL(5);
}
