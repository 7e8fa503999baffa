/*
 * Posts the given request as the HTTP body to the getcurrencies path through the client and wraps
 * the resulting flow in a RequestFlow.
 */
package app.remote.reference

import app.api.ApiClient
import app.countries.GetCurrenciesRequestDto
import io.ktor.client.request.setBody

class CurrenciesRequestFactoryImpl(
    private val client: ApiClient
) : CurrenciesRequestFactory {

    override fun fetchCurrencies(
        request: GetCurrenciesRequestDto
    ): RequestFlow =
        RequestFlow(
            client.blindPost(
                { it.setBody(request) },
                "/currencies/v1.0/getcurrencies"
            )
        )
}
