/*
 * Bridges an HTTP load-state flow to a downstream collector: Loading and Failure pass through with
 * the same error, and a Success response is decoded into a PaymentTypesDto before being
 * re-emitted.
 */
package payment.types

import app.status.LoadState
import app.status.PaymentError
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector
import paymenttypes2.PaymentTypesDto

class PaymentTypesCollector<T>(private val downstream: FlowCollector<LoadState<T, PaymentError>>) :
    FlowCollector<LoadState<HttpResponse, PaymentError.RemoteError>> {
    override suspend fun emit(value: LoadState<HttpResponse, PaymentError.RemoteError>) {
        // Maps the response state to a state carrying the decoded body
        val data: LoadState<PaymentTypesDto, PaymentError> = when (value) {
            is LoadState.Failure -> LoadState.Failure(value.type)
            LoadState.Loading -> LoadState.Loading
            is LoadState.Success -> {
                // body() suspends while reading and decoding; any exception it throws propagates
                // out of emit, since nothing here catches it.
                val dto = value.data.body<PaymentTypesDto>()
                LoadState.Success(dto)
            }
        }
        downstream.emit(data as LoadState<T, PaymentError>)
    }
}
