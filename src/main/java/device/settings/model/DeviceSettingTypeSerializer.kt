package device.settings.model

import app.flow.NumberEnumSerializer
import kotlinx.serialization.KSerializer

/**
 * Custom serializer for the [DeviceSettingType] enum.
 */
object DeviceSettingTypeSerializer : KSerializer<DeviceSettingType> by NumberEnumSerializer(
    serialName = "DeviceSettingTypeDto",
    values = DeviceSettingType.entries,
    defaultChoice = DeviceSettingType.BOOL
)
