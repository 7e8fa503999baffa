/*
 * Forwards only SyncState.Failed values to the wrapped collector, using the same check as
 * StateChangeFilter.
 */
package synchronization2

import kotlinx.coroutines.flow.FlowCollector
import syncapi.SyncState

class StateTypeFilter(private val delegate: FlowCollector<Any>) : FlowCollector<Any> {
        override suspend fun emit(value: Any) {
                if (value is SyncState.Failed) {
                        delegate.emit(value)
                }
        }
}
