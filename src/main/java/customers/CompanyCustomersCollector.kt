/*
 * Wraps a collector so that each LoadState of an HTTP response reaching it is rewritten before the
 * wrapped collector receives it, with a successful response decoded into CompanyCustomersDto.
 */
package customers

import app.contacts.CompanyCustomersDto
import app.status.LoadState
import app.status.PaymentError
import app.status.LoadState.Failure
import app.status.LoadState.Loading
import app.status.LoadState.Success
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

class CompanyCustomersCollector<T>(private val upstream: FlowCollector<T>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Unchecked cast: upstream must emit LoadState<HttpResponse, PaymentError>, or this throws. Loading and
        // Failure pass through unchanged.
        val dtoState = when (val state = value as LoadState<HttpResponse, PaymentError>) {
            Loading -> Loading
            is LoadState.Failure -> Failure(state.type)
            is LoadState.Success -> {
                // body() suspends while the response content is read and decoded; if decoding
                // throws, the exception leaves emit and nothing is forwarded.
                val companyCustomersDto = state.data.body<CompanyCustomersDto>()
                Success(companyCustomersDto)
            }
        }
        // The cast is unchecked, so downstream sees DTO-carrying states under the same T.
        upstream.emit(dtoState as T)
    }

}
