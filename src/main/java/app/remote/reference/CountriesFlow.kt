/*
 * Turns a stream of raw HTTP load states into a stream of decoded countries responses. Collecting
 * CountriesFlow collects the source and passes each state through CountriesCollector, which
 * decodes a successful body and forwards exactly one mapped state per input. Nothing runs until
 * collect is called, and each collect re-collects the source.
 */
package app.remote.reference

import app.countries.GetCountriesResponseDto
import app.status.LoadState
import app.status.PaymentError
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CountriesFlow(
    private val source: Flow<LoadState<HttpResponse, PaymentError.RemoteError>>
) : Flow<LoadState<GetCountriesResponseDto, PaymentError.RemoteError>> {

    override suspend fun collect(
        collector: FlowCollector<LoadState<GetCountriesResponseDto, PaymentError.RemoteError>>
    ) {
        source.collect(CountriesCollector(collector))
    }

    private class CountriesCollector(
        private val collector: FlowCollector<LoadState<GetCountriesResponseDto, PaymentError.RemoteError>>
    ) : FlowCollector<LoadState<HttpResponse, PaymentError.RemoteError>> {

        override suspend fun emit(value: LoadState<HttpResponse, PaymentError.RemoteError>) {
            val mapped: LoadState<GetCountriesResponseDto, PaymentError.RemoteError> =
                when (value) {
                    is LoadState.Success -> {
                        // body is a suspending decode with no try around it, so a response that
                        // fails to decode throws out through collect instead of becoming a
                        // Failure.
                        val dto = value.data.body<GetCountriesResponseDto>()
                        LoadState.Success(dto)
                    }

                    is LoadState.Failure -> LoadState.Failure(value.type)
                    LoadState.Loading   -> LoadState.Loading
                }
            collector.emit(mapped)
        }
    }
}
