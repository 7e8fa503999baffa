/*
 * Forwards load states of a settings update call to a Unit-typed collector, reading the HTTP
 * response body as Unit when the call succeeds.
 */
package settings.flow

import app.status.LoadState
import app.status.PaymentError
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

class SetSettingsCollector<T>(
    private val upstream: FlowCollector<LoadState<Unit, PaymentError>>
) : FlowCollector<LoadState<T, PaymentError>> {

    override suspend fun emit(value: LoadState<T, PaymentError>) = when (value) {
        // Loading is re-emitted as the shared Loading object, and failures keep their error type.
        LoadState.Loading -> upstream.emit(LoadState.Loading)

        is LoadState.Success<*> -> upstream.emit(
            LoadState.Success((value.data as HttpResponse).body<Unit>())
        )

        is LoadState.Failure<*> -> upstream.emit(
            LoadState.Failure(value.type)
        )
    }

}
