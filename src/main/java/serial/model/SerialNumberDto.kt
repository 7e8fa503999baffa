/*
 * Holds one non-null serial number as a serializable payload with a fixed serial name.
 */
package serial.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("sk.aldatra.kit.provider.server.platform.serialnumber.data.model.SerialNumberDto")
data class SerialNumberDto(
    val serialNumber: String
)
