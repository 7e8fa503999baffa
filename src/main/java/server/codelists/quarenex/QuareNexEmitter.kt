/*
 * Lets a collector of QuareNexDto load states accept load states of any T, passing Failure types
 * and Loading through unchanged.
 */
package server.codelists.quarenex

import app.status.LoadState
import app.status.PaymentError
import quarenex.model.QuareNexDto
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

internal class QuareNexEmitter<T>(
    private val delegate: FlowCollector<LoadState<QuareNexDto, PaymentError>>
) : FlowCollector<LoadState<T, PaymentError>> {

    /**
     * Success data must be an HttpResponse; its body is read into a QuareNexDto, and other types
     * fail the cast.
     */
    override suspend fun emit(value: LoadState<T, PaymentError>) = delegate.emit(
        when (value) {
            is LoadState.Success -> LoadState.Success((value.data as HttpResponse).body<QuareNexDto>())
            is LoadState.Failure -> LoadState.Failure(value.type)
            LoadState.Loading -> LoadState.Loading
        }
    )
}
