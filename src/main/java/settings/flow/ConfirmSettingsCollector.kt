/*
 * Wraps a downstream collector and re-emits each load state from an HTTP call, with the success
 * payload reduced to Unit.
 */
package settings.flow

import app.status.LoadState
import app.status.PaymentError
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

class ConfirmSettingsCollector<T>(
    private val upstream: FlowCollector<LoadState<Unit, PaymentError>>
) : FlowCollector<LoadState<T, PaymentError>> {

    /**
     * A success must carry an HttpResponse, because any other payload makes the cast throw before
     * anything is emitted.
     */
    override suspend fun emit(value: LoadState<T, PaymentError>) = when (value) {
        LoadState.Loading -> upstream.emit(LoadState.Loading)
        is LoadState.Success<*> -> upstream.emit(
            LoadState.Success((value.data as HttpResponse).body<Unit>())
        )

        is LoadState.Failure<*> -> upstream.emit(
            LoadState.Failure(value.type)
        )
    }
}
