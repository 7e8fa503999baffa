package cashpayment

import app.status.LoadState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on the first element of a successful state's data, if there is one.
 */
class NullableFilteringCollector<T>(private val downstream: FlowCollector<T>) :
    FlowCollector<LoadState.Success<List<T>>> {
    /**
     * An empty list emits nothing. Elements after the first are never passed on.
     */
    override suspend fun emit(value: LoadState.Success<List<T>>) {
        value.data.firstOrNull()?.run {
            downstream.emit(this)
        }
    }
}
