package app.remote.reference

import app.api.ApiClient
import app.countries.GetCurrenciesRequestDto
import bill.order.RequestFlow

class CurrenciesRequestFactoryImpl(
    private val client: ApiClient
) : CurrenciesRequestFactory {

    override fun fetchCurrencies(
        request: GetCurrenciesRequestDto
    ): RequestFlow =
        RequestFlow(
            client.blindPost(
                RequestLambda(0, request),
                "/currencies/v1.0/getcurrencies"
            ),
            2
        )
}
