/*
 * Wraps a collector and rewrites each incoming LoadState of an HTTP response before forwarding it:
 * successful responses are decoded into PersonCustomersDto, and loading and failure states keep
 * their meaning.
 */
package customers

import app.contacts.PersonCustomersDto
import app.status.LoadState
import app.status.PaymentError
import app.status.LoadState.Failure
import app.status.LoadState.Loading
import app.status.LoadState.Success
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

class PersonCustomersCollector<T>(private val upstream: FlowCollector<T>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The cast is only checked against LoadState itself, so a value of another class throws
        // ClassCastException.
        val dtoState = when (val state = value as LoadState<HttpResponse, PaymentError>) {
            Loading -> Loading
            is LoadState.Failure -> Failure(state.type)
            is LoadState.Success -> {
                val personCustomersDto = state.data.body<PersonCustomersDto>()
                Success(personCustomersDto)
            }
        }
        upstream.emit(dtoState as T)
    }

}
