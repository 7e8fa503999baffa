package app.sync

import kotlinx.coroutines.flow.FlowCollector
import syncapi.SyncTriggerEvent

/**
 * Adapter FlowCollector that forwards the first [SyncTriggerEvent.DocumentsEvent] of each emitted set to the downstream collector.
 */
class BillFilterCollector<T>(
    private val delegate: FlowCollector<SyncTriggerEvent.DocumentsEvent>,
) : FlowCollector<T> {
    /**
     * The value must be a Set of SyncTriggerEvent, because the cast below fails for any other
     * type.
     */
    override suspend fun emit(value: T) {
        val triggers = value as Set<SyncTriggerEvent>

        // A set with no Trigger emits nothing, and a set with several forwards only the first in
        // iteration order.
        triggers.firstOrNull { it is SyncTriggerEvent.DocumentsEvent }?.let {
            delegate.emit(it as SyncTriggerEvent.DocumentsEvent)
        }
    }
}
