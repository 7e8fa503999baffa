/*
 * Builds the countries lookup as a CountriesFlow over the client's blindPost to the getcountries
 * path, so callers receive decoded responses rather than raw HTTP.
 */
package app.remote.reference

import app.address.ClickActionLambda
import app.api.ApiClient
import app.countries.GetCountriesRequestDto

class CountriesRequestFactoryImpl(
    private val client: ApiClient
) : CountriesRequestFactory {

    override fun fetchCountries(
        request: GetCountriesRequestDto
    ): CountriesFlow =
        CountriesFlow(
            client.blindPost(
                ClickActionLambda(1, request),
                "/countries/v1.0/getcountries"
            )
        )
}
