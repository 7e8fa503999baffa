/*
 * Adapts a downstream collector of decoded currencies responses so it can collect raw HTTP load
 * states. Success bodies are decoded to GetCurrenciesResponseDto, failures keep their error type,
 * and Loading passes through, one output per input.
 */
package app.remote.reference

import app.countries.GetCurrenciesResponseDto
import app.status.LoadState
import app.status.PaymentError
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

class CurrenciesCollector(
    private val collector: FlowCollector<LoadState<GetCurrenciesResponseDto, PaymentError.RemoteError>>
) : FlowCollector<LoadState<HttpResponse, PaymentError.RemoteError>> {

    override suspend fun emit(value: LoadState<HttpResponse, PaymentError.RemoteError>) {
        val mapped: LoadState<GetCurrenciesResponseDto, PaymentError.RemoteError> =
            when (value) {
                is LoadState.Success -> {
                    // A body that fails to decode throws from emit, since nothing here catches it.
                    val dto =
                        value.data.body<GetCurrenciesResponseDto>()
                    LoadState.Success(dto)
                }

                is LoadState.Failure -> LoadState.Failure(value.type)
                LoadState.Loading   -> LoadState.Loading
            }
        collector.emit(mapped)
    }
}
