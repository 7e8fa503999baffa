/*
 * Passes on the list inside each successful load state and drops every other state, as well as a
 * success whose data is null.
 */
package checkout.presentation

import app.status.LoadState
import kotlinx.coroutines.flow.FlowCollector

internal class NonNullListCollector<T>(
    private val downstream: FlowCollector<List<*>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val items = (value as? LoadState.Success<*>)?.data as List<*>?
        if (items != null) {
            downstream.emit(items)
        }
    }
}
