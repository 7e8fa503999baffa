/*
 * Relays each upstream LoadState to the downstream collector: a Success carries Unit read from its
 * HttpResponse body, a Failure keeps its error type, and Loading passes through unchanged.
 */
package devicedata

import app.status.LoadState
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

class PairingCollector<T>(private val collector: FlowCollector<Any>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit(
            when (val state = value as LoadState<*, *>) {
                is LoadState.Success -> LoadState.Success((state.data as HttpResponse).body<Unit>())
                is LoadState.Failure -> LoadState.Failure(state.type)
                LoadState.Loading -> LoadState.Loading
            }
        )
    }
}
