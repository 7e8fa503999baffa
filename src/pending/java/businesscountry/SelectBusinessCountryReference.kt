package businesscountry

import app.provider.articles.Country
import app.currency.CountryLoader

class SelectBusinessCountryReference(
    private val loader: CountryLoader,
) {

    /**
     * A null country code is passed to the loader unchanged.
     */
    open suspend operator fun invoke(value: Country.CountryCode?) = loader.selectBusinessCountry(value)
}
