package app.currency

/**
 * Loads country data.
 */
interface CountryLoader {

    /**
     * Loads the country with the given id.
     */
    suspend fun loadCountry(countryId: String)

    /**
     * Loads the business country with the given id.
     */
    suspend fun loadBusinessCountry(countryId: String)
}
