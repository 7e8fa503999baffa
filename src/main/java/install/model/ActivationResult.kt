package install.model

import kotlinx.serialization.Serializable

/**
 * The server's answer to an activation by PIN: no activation under the PIN, the device activated
 * already, or the activation done.
 */
@Serializable
enum class ActivationResult {
    NON_EXISTENT,
    ALREADY_ACTIVATED,
    COMPLETED,
}
