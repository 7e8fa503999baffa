/*
 * Request body for fetching company customers, whose properties are encoded under the capitalized
 * names given by SerialName.
 */
package app.contacts

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Callers must supply the device type and serial number, while compression and timestamp have
 * defaults.
 */
@Serializable
data class GetCompanyCustomersRequest(
    @SerialName("DeviceType")
    val deviceType: String,
    @SerialName("SerialNumber")
    val serialNumber: String,
    @SerialName("CompressionEnabled")
    val compressionEnabled: Boolean = false,
    @SerialName("TimeStamp")
    val timestamp: String? = null
)
