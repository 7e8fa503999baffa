package app.country

import app.provider.articles.Country
import kotlinx.coroutines.flow.Flow

/**
 * Stores the chosen countries of the company and of the business; [CountryRepositoryImpl] keeps
 * them in the country settings.
 */
interface CountryRepository {

    /** The company's country, or null while none is selected or its data is not stored. */
    val countriesFlow: Flow<Country?>

    suspend fun loadCountry(isoCode: String)

    suspend fun loadBusinessCountry(code: String)

    /** Stores the business country's code; null clears the choice. */
    suspend fun selectBusinessCountry(code: Country.CountryCode?)
}
