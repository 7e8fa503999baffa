/*
 * Writes the currency list and then the country list, each in its own withContext block on the
 * data source's dispatcher, so currencies are stored first.
 */
package countries.data

import app.countries.GetCountriesResponseDto
import app.countries.GetCurrenciesResponseDto
import kotlinx.coroutines.withContext

internal suspend fun CountriesLocalDataSourceImpl.update(clearExisting: Boolean, currencyList: GetCurrenciesResponseDto, countryList: GetCountriesResponseDto) {

    withContext(dispatcher) {
        updateCurrencies(clearExisting, countryList = currencyList)
    }

    withContext(dispatcher) {
        updateCountries(clearExisting, countryList = countryList)
    }
}
