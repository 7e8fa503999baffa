/*
 * Unwraps successful load states into their data and drops all other values.
 */
package app.bills

import app.status.LoadState as LoadState2
import kotlinx.coroutines.flow.FlowCollector

class NullFilteringCollector<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<LoadState2<*, *>> {
    override suspend fun emit(value: LoadState2<*, *>) {
        (value as? LoadState2.Success<*>)?.data?.let {
            downstream.emit(it as T)
        }
    }
}
