/*
 * Response carrying the countries, an images base URL and a new timestamp.
 */
package app.countries

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so any of them may be absent from the JSON.
 */
@Serializable
data class GetCountriesResponseDto(
    val countries: List<CountryDto>? = null,
    val imagesBaseUrl: String? = null,
    @SerialName("newTimeStamp") val newTimestamp: String? = null,
)
