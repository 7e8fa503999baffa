/*
 * Turns an upstream flow of LoadStates whose Success data is an HttpResponse into a flow of
 * LoadState<Unit, RemoteError>. Each collect wraps the downstream collector in
 * StatusUpdaterCollector, which reads a Success's body as Unit, keeps a Failure's error type and
 * forwards Loading.
 */
package devicedata

import app.status.LoadState
import app.status.PaymentError
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StatusUpdater(
    private val upstream: Flow<LoadState<*, PaymentError.RemoteError>>
) : Flow<LoadState<Unit, PaymentError.RemoteError>> {

    override suspend fun collect(collector: FlowCollector<LoadState<Unit, PaymentError.RemoteError>>) {
        upstream.collect(StatusUpdaterCollector(collector))
    }

    private class StatusUpdaterCollector(
        private val downstream: FlowCollector<LoadState<Unit, PaymentError.RemoteError>>
    ) : FlowCollector<LoadState<*, PaymentError.RemoteError>> {

        override suspend fun emit(value: LoadState<*, PaymentError.RemoteError>) {
            val returnState: LoadState<Unit, PaymentError.RemoteError> = when (value) {
                is LoadState.Success -> LoadState.Success((value.data as HttpResponse).body<Unit>())
                is LoadState.Failure -> LoadState.Failure(value.type)
                LoadState.Loading -> LoadState.Loading
            }
            // Runs after the suspending body read, so each upstream value yields one downstream
            // emission, in order.
            downstream.emit(returnState)
        }
    }
}
