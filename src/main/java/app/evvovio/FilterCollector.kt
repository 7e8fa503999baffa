/*
 * Forwards to the wrapped collector only OperationState Problem or Failure values and silently
 * drops every other emitted value.
 */
package app.evvovio

import app.evvovio.FinancialOperationNativeProtocolUseCase.OperationState
import kotlinx.coroutines.flow.FlowCollector

class FilterCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        if (value is OperationState.Problem || value is OperationState.Failure) {
            collector.emit(value)
        }
    }
}
