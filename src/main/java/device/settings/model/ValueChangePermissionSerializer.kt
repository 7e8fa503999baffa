package device.settings.model

import app.flow.NumberEnumSerializer
import kotlinx.serialization.KSerializer

/**
 * Serializer for the [ValueChangePermission] enum.
 */
object ValueChangePermissionSerializer : KSerializer<ValueChangePermission> by NumberEnumSerializer(
    serialName = "ValueChangePermissionDto",
    values = ValueChangePermission.entries,
    defaultChoice = ValueChangePermission.FORBIDDEN
)
