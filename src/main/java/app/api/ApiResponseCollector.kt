package app.api

import app.status.LoadState
import app.status.PaymentError
import dto.TextTypesDto
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Retypes each HTTP load state of the text types request as a text types DTO state and forwards
 * it, one emission per input, in order.
 */
class ApiResponseCollector(
    private val collector: FlowCollector<LoadState<TextTypesDto, PaymentError>>
) : FlowCollector<LoadState<HttpResponse, PaymentError.RemoteError>> {

    override suspend fun emit(value: LoadState<HttpResponse, PaymentError.RemoteError>) {
        val mapped: LoadState<TextTypesDto, PaymentError> = when (value) {
            is LoadState.Success -> LoadState.Success(value.data.body<TextTypesDto>())
            is LoadState.Failure -> LoadState.Failure(value.type)
            LoadState.Loading -> LoadState.Loading
        }
        collector.emit(mapped)
    }
}
