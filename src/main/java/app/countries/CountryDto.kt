/*
 * Describes one country record for kotlinx.serialization, with a nested list of per-language
 * names. The JSON key "flag" maps to flagUrl, and fields with defaults may be absent from the
 * input.
 */
package app.countries

import kotlinx.serialization.SerialName

@kotlinx.serialization.Serializable
data class CountryDto(
    val id: Int,
    val countryCode: String,
    val countryCode2: String? = null,
    val phoneNumberPrefix: String? = null,
    val currencyId: Int,
    val currency: String? = null,
    val currencyPosition: Int,
    val active: Boolean,
    val order: Int,
    @SerialName("flag") val flagUrl: String? = null,
    val localizations: List<LocalizationDto>? = null
) {
    /**
     * One entry per language, where the JSON key "language" maps to languageCode.
     */
    @kotlinx.serialization.Serializable
    data class LocalizationDto(
        @SerialName("language") val languageCode: String? = null,
        val name: String? = null
    )
}
