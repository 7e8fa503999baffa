/*
 * Holds a currency-list response; both fields default to null when missing from the input.
 */
package app.countries

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetCurrenciesResponseDto(
    @SerialName("currencies")
    val currencies: List<CurrencyDto>?=null,
    @SerialName("newTimeStamp")
    val newTimestamp: String?=null)
