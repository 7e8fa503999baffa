/*
 * Request body for fetching currencies, shaped the same as the countries request.
 */
package app.countries

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Capitalized serial names set the JSON keys, and the timestamp may be left out.
 */
@Serializable
data class GetCurrenciesRequestDto(
    @SerialName("DeviceType") val deviceType: String,
    @SerialName("SerialNumber") val serialNumber: String,
    @SerialName("TimeStamp") val timestamp: String? = null,
)
