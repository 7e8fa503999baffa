/*
 * Converts loading states whose success payload is a raw HTTP response into states carrying
 * BankAccountsDto, and forwards each converted state to the wrapped collector.
 */
package app.datasource

import app.status.LoadState
import app.status.PaymentError.RemoteError
import company.data.model.BankAccountsDto
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

class BankAccountsCollector(
    private val delegate: FlowCollector<LoadState<BankAccountsDto, RemoteError>>
) : FlowCollector<LoadState<Any, RemoteError>> {

    override suspend fun emit(value: LoadState<Any, RemoteError>) {
        // Success bodies are decoded as BankAccountsDto, and a payload that is not an HttpResponse
        // throws ClassCastException; Failure keeps its error type and Loading passes unchanged.
        val result = when (value) {
            is LoadState.Success -> LoadState.Success((value.data as HttpResponse).body<BankAccountsDto>())
            is LoadState.Failure -> LoadState.Failure(value.type)
            LoadState.Loading -> LoadState.Loading
        }
        delegate.emit(result)
    }
}
