/*
 * Request body for fetching person customers, with the same fields and wire names as
 * GetCompanyCustomersRequest.
 */
package app.contacts

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only the device type and serial number lack defaults, so compression starts false and the
 * timestamp null.
 */
@Serializable
data class GetPersonCustomersRequest(
    @SerialName("DeviceType")
    val deviceType: String,
    @SerialName("SerialNumber")
    val serialNumber: String,
    @SerialName("CompressionEnabled")
    val compressionEnabled: Boolean = false,
    @SerialName("TimeStamp")
    val timestamp: String? = null
)
