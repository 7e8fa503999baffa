package synchronization2

import kotlinx.coroutines.flow.FlowCollector
import syncapi.SyncState

/**
 * Only SyncState.Failed passes; every other value is dropped silently.
 */
class StateChangeFilter(private val delegate: FlowCollector<Any>) : FlowCollector<Any> {
        override suspend fun emit(value: Any) {
                if (value is SyncState.Failed) {
                        delegate.emit(value)
                }
        }
}
