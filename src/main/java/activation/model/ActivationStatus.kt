/*
 * Enumerates the two statuses an init-activation payload can carry, under a fixed serial name.
 */
package activation.model

import kotlinx.serialization.SerialName

@SerialName("sk.aldatra.kit.provider.server.activations.data.model.InitActivationStatusDto")
enum class ActivationStatus {
    AWAITING_ACTIVATION,
    ALREADY_ACTIVATED
}
