/*
 * Models a country: its id and code, optional alpha-3 code, phone prefix, currency and flag URL, a
 * currency position, and names per language. Equals and hashCode cover all eight constructor
 * properties, comparing the localization list element by element. The id and code are serializable
 * inline value classes around a Long and a String, so the compiler keeps them distinct from raw
 * numbers and strings.
 */
package app.provider.articles

import kotlinx.serialization.Serializable

class Country(
    val countryId: Id,
    val code: CountryCode,
    val alpha3Code: String?,
    val phoneNumberPrefix: String?,
    val currency: Currency?,
    val currencyPosition: Int,
    val flagUrl: String?,
    val localizations: List<Localization>,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Country) return false
        if (countryId != other.countryId) return false
        if (code != other.code) return false
        if (alpha3Code != other.alpha3Code) return false
        if (phoneNumberPrefix != other.phoneNumberPrefix) return false
        if (currency != other.currency) return false
        if (currencyPosition != other.currencyPosition) return false
        if (flagUrl != other.flagUrl) return false
        // List equality compares localizations in order; Localization is a data class, so two
        // entries match when both language code and country name match.
        return localizations == other.localizations
    }

    override fun hashCode(): Int {
        var result = countryId.hashCode()
        result = 31 * result + code.hashCode()
        result = 31 * result + (alpha3Code?.hashCode() ?: 0)
        result = 31 * result + (phoneNumberPrefix?.hashCode() ?: 0)
        result = 31 * result + (currency?.hashCode() ?: 0)
        // currencyPosition is an Int, so it is added as is, without a hashCode call.
        result = 31 * result + currencyPosition
        result = 31 * result + (flagUrl?.hashCode() ?: 0)
        result = 31 * result + (localizations.hashCode())
        return result
    }

    override fun toString(): String {
        return "Country(id=${countryId}, code=${code}, alpha3Code=$alpha3Code, phoneNumberPrefix=$phoneNumberPrefix, currency=$currency, currencyPosition=$currencyPosition, flagUrl=$flagUrl, localizations=$localizations)"
    }

    data class Localization(val languageCode: String, val countryName: String)

    @Serializable
    @JvmInline
    value class Id(val value: Long) {

        override fun toString() = "Id(value=$value)"
    }

    @Serializable
    @JvmInline
    value class CountryCode(val value: String) {

        override fun toString() = "CountryCode(value=$value)"

        companion object {
            /**
             * A compile-time constant, so it can be used wherever a constant expression is
             * required.
             */
            const val DEFAULT_CODE = "SK"
        }
    }
}
