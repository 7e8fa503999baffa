/*
 * Holds one currency entry decoded from JSON by kotlinx.serialization.
 */
package app.countries

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON keys "currency" and "code" fill the two code fields, and decoding fails if a field
 * without a default is missing.
 */
@Serializable
data class CurrencyDto(
    val id: Int,
    val symbol: String? = null,
    @SerialName("currency") val alphabeticCode: String? = null,
    @SerialName("code") val numericCode: String? = null,
    val decimalPlaces: Int,
    val active: Boolean,
    val order: Int,
)
