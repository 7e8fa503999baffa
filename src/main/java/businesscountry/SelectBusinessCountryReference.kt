/*
 * A suspend function object that passes the chosen country code, which may be null, to the
 * repository's selectBusinessCountry.
 */
package businesscountry

import app.provider.articles.Country
import app.country.CountryRepository

class SelectBusinessCountryReference(
    private val loader: CountryRepository,
) : suspend (Country.CountryCode?) -> Unit {

    override suspend fun invoke(value: Country.CountryCode?) = loader.selectBusinessCountry(value)
}
