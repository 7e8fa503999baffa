package app.country

/**
 * Stores the chosen countries of the company and of the business; [CountryRepositoryImpl] keeps
 * them in the country settings.
 */
interface CountryRepository {

    suspend fun loadCountry(isoCode: String)

    suspend fun loadBusinessCountry(code: String)
}
