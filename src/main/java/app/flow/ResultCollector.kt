/*
 * Adapts a LoadState stream of one data type to another. A Failure is rebuilt with the same error
 * and Loading passes through, while Success data goes only to the action, which decides what, if
 * anything, to emit.
 */
package app.flow

import app.status.LoadState
import app.status.PaymentError
import kotlinx.coroutines.flow.FlowCollector

class ResultCollector<T, F : PaymentError, R>(
    private val downstream: FlowCollector<LoadState<T, F>>,
    private val action: suspend (R) -> Unit
) : FlowCollector<LoadState<R, F>> {
    override suspend fun emit(value: LoadState<R, F>) {
        when (value) {
            is LoadState.Failure -> downstream.emit(LoadState.Failure(value.type))
            LoadState.Loading -> downstream.emit(LoadState.Loading)
            is LoadState.Success -> action(value.data)
        }
    }
}
