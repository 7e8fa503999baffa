/*
 * Builds a Country model from a stored country row, assembling the currency from its flat columns
 * and parsing the packed localization string.
 */
package app.country

import app.billing2.CountryViewEntity
import app.provider.articles.Country
import app.provider.articles.Currency

fun CountryViewEntity.toCountry(): Country {
    val currency = Currency(
        alphabeticCode = currency_alphabetic_code,
        symbol = currency_symbol,
        decimalPlaces = currency_decimal_places,
        currencyId = currency_id
    )

    // Entries are separated by ';', each one written as "languageCode:countryName".
    val localizations = localizations?.split(";")?.mapNotNull { entry ->
        val localize = entry.split(":")
        // Entries that do not split into exactly two parts are dropped: "en:Spain" gives one
        // localization, while "en" or "en:a:b" are skipped.
        if (localize.size == 2) {
            Country.Localization(
                languageCode = localize[0],
                countryName = localize[1]
            )
        } else {
            // An empty localizations string splits into one empty entry, which lands here, so the
            // result is an empty list.
            null
        }
    }.orEmpty()

    // Null localizations give an empty list; code takes country_code and alpha3Code takes
    // country_code2.
    return Country(
        countryId = id,
        code = country_code,
        alpha3Code = country_code2,
        phoneNumberPrefix = phone_number_prefix,
        currency = currency,
        currencyPosition = currency_position,
        flagUrl = flag_url,
        localizations = localizations
    )
}
