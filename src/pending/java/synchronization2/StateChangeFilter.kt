package synchronization2

import kotlinx.coroutines.flow.FlowCollector
import synchronization.model.SyncState

/**
 * Only SyncState.Changed passes; every other value is dropped silently.
 */
class StateChangeFilter(private val delegate: FlowCollector<Any>) : FlowCollector<Any> {
        override suspend fun emit(value: Any) {
                if (value is SyncState.Changed) {
                        delegate.emit(value)
                }
        }
}
