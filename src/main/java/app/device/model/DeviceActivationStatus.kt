package app.device.model

import kotlinx.serialization.Serializable

/**
 * The activation status of the device as the server sends it (the Status field of the device info).
 */
@Serializable
enum class DeviceActivationStatus {
    ACTIVATED,
    NOT_ACTIVATED,
    DEACTIVATED,
    EXCHANGE,
    AWAITING_ACTIVATION,
    AWAITING_DEACTIVATION,
    AWAITING_ACCOUNT_APPROVAL,
}
