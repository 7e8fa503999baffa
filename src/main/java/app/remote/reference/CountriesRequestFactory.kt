/*
 * Contract for building the countries lookup request flow.
 */
package app.remote.reference

import app.countries.GetCountriesRequestDto

interface CountriesRequestFactory {
    fun fetchCountries(request: GetCountriesRequestDto): CountriesFlow
}
