/*
 * Formats a localization as language code and name joined by a colon.
 */
package app.codelists.data

import app.countries.CountryDto

internal object PairFormatter: (CountryDto.LocalizationDto) -> String {
    override fun invoke(localization: CountryDto.LocalizationDto) = "${localization.languageCode}:${localization.name}"
}
