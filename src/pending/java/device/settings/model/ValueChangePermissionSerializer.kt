package device.settings.model

import app.flow.NumberEnumSerializer

/**
 * Serializer for the [ValueChangePermission] enum.
 */
object ValueChangePermissionSerializer : NumberEnumSerializer<ValueChangePermission>(
    serialName = "ValueChangePermissionDto",
    values = ValueChangePermission.entries,
    default = ValueChangePermission.FORBIDDEN
)
