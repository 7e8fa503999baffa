/*
 * Converts raw HTTP response states into cashier states for a delegate collector: a success has
 * its body decoded as CashiersDto, while failures and loading pass through.
 */
package app.remote

import app.cashiers.CashiersDto
import app.status.LoadState
import app.status.PaymentError
import io.ktor.client.statement.HttpResponse
import io.ktor.util.reflect.typeInfo
import kotlinx.coroutines.flow.FlowCollector

class CashiersFlowCollector<T>(private val delegate: FlowCollector<T>) : FlowCollector<LoadState<HttpResponse, PaymentError.RemoteError>> {

    override suspend fun emit(value: LoadState<HttpResponse, PaymentError.RemoteError>) {
        val valueToBeEmitted: LoadState<CashiersDto, PaymentError.RemoteError> = when (value) {
            is LoadState.Success -> LoadState.Success(
                value.data.let {
                    val deserializer = it.call
                    val typeInfo = typeInfo<CashiersDto>()

                    // A null body makes this cast throw.
                    deserializer.bodyNullable(typeInfo) as CashiersDto
                }
            )
            is LoadState.Failure -> LoadState.Failure(value.type)
            LoadState.Loading -> LoadState.Loading
        }

        // The cast is unchecked, so T must be a LoadState of CashiersDto for the delegate to read
        // it.
        @Suppress("UNCHECKED_CAST")
        delegate.emit(valueToBeEmitted as T)
    }
}
