/*
 * Request body for fetching countries, identified by device type and serial number.
 */
package app.countries

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON keys are capitalized, and a missing timestamp decodes as null.
 */
@Serializable
data class GetCountriesRequestDto(
    @SerialName("DeviceType") val deviceType: String,
    @SerialName("SerialNumber") val serialNumber: String,
    @SerialName("TimeStamp") val timestamp: String? = null,
)
