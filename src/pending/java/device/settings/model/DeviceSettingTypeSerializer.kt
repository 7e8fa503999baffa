package device.settings.model

import app.flow.NumberEnumSerializer

/**
 * Custom serializer for the [DeviceSettingType] enum.
 */
object DeviceSettingTypeSerializer : NumberEnumSerializer<DeviceSettingType>(
    serialName = "DeviceSettingTypeDto",
    values = DeviceSettingType.entries,
    default = DeviceSettingType.BOOL
)
