/*
 * Passes only the list inside a Success state on to the wrapped collector and drops every other
 * LoadState.
 */
package appmanagement.usecase

import app.status.LoadState
import kotlinx.coroutines.flow.FlowCollector

internal class InProgressStatusCollector<T>(
    private val upstream: FlowCollector<List<T>>
) : FlowCollector<LoadState<List<T>, *>> {
    override suspend fun emit(value: LoadState<List<T>, *>) {
        val data = if (value is LoadState.Success) value.data else null
        data?.let { upstream.emit(it) }
    }
}
