/*
 * Forwards each nullable Boolean downstream as a strict true check.
 */
package app.bills

import kotlinx.coroutines.flow.FlowCollector

class BooleanEqualityCollector<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<Boolean?> {
    override suspend fun emit(value: Boolean?) {
        // Null counts as false here, so only true is passed on as true.
        downstream.emit((true == value) as T)
    }
}
