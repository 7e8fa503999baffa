package device.settings.model

import app.flow.Numbered
import kotlinx.serialization.Serializable

/**
 * Defines the permissions for changing a setting value.
 *
 * @property number The number value associated with each permission level.
 */
@Serializable(with = ValueChangePermissionSerializer::class)
enum class ValueChangePermission(override val number: Int) : Numbered {
    /**
     * Numbers start at 0 here, and FORBIDDEN, the lowest, is the serializer's default.
     */
    FORBIDDEN(0),
    ALLOWED(1),
    SUPER_ADMIN(2);
}
