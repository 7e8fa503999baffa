/*
 * Forwards only the non-null data of Success states to the wrapped list collector, and every other
 * LoadState is dropped.
 */
package appmanagement.usecase

import app.status.LoadState
import kotlinx.coroutines.flow.FlowCollector

class NotNullMappingCollector<T>(private val collector: FlowCollector<List<T>>) :
    FlowCollector<LoadState<List<T>, *>> {
    override suspend fun emit(value: LoadState<List<T>, *>) {
        val data = (value as? LoadState.Success<List<T>>)?.data
        if (data != null)
            collector.emit(data)
    }
}
