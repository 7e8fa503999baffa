/*
 * Contract for building the currencies lookup request flow.
 */
package app.remote.reference

import app.countries.GetCurrenciesRequestDto

interface CurrenciesRequestFactory {
    fun fetchCurrencies(request: GetCurrenciesRequestDto): RequestFlow
}
