package app.country

import app.billing2.CountryViewEntity
import app.provider.articles.Country
import app.provider.articles.Currency

fun CountryViewEntity.toCountry(): Country {
    val currency = Currency(
        code = currencyAlphabeticCode,
        symbol = currencySymbol,
        decimalDigit = currencyDecimalPlaces,
        id = currencyId
    )

    // Entries are separated by ';', each one written as "title:format".
    val localizations = localizations?.split(";")?.mapNotNull { entry ->
        val localize = entry.split(":")
        // Entries without exactly one ':', such as "a:b:c" or "a", are dropped rather than
        // failing.
        if (localize.size == 2) {
            Country.Localization(
                title = localize[0],
                format = localize[1]
            )
        } else {
            null
        }
    }.orEmpty()

    // Null localizations give an empty list; ci takes countryCode and cc takes countryCode2.
    return Country(
        id = id,
        ci = countryCode,
        cc = countryCode2,
        phone = phoneNumberPrefix,
        currency = currency,
        currencyPosition = currencyPosition,
        flagUrl = flagUrl,
        localizations = localizations
    )
}
