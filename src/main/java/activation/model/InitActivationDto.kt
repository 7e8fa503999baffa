/*
 * Carries a single non-null ActivationStatus as a serializable payload with a fixed serial name.
 */
package activation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("sk.aldatra.kit.provider.server.activations.data.model.InitActivationDto")
data class InitActivationDto(
    val status: ActivationStatus
)
