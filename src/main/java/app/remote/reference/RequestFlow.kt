package app.remote.reference

import app.countries.GetCurrenciesResponseDto
import app.status.LoadState
import app.status.PaymentError
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The currencies request's load states with each response decoded as [GetCurrenciesResponseDto],
 * one emission per input and in order, as [CountriesFlow] does for countries.
 */
class RequestFlow(
    private val source: Flow<LoadState<HttpResponse, PaymentError.RemoteError>>
) : Flow<LoadState<GetCurrenciesResponseDto, PaymentError.RemoteError>> {

    override suspend fun collect(
        collector: FlowCollector<LoadState<GetCurrenciesResponseDto, PaymentError.RemoteError>>
    ) {
        source.collect(CurrenciesCollector(collector))
    }
}
