/*
 * Each trigger event that passes BillFilterCollector and reaches TriggerEmitter is turned into a
 * Unit sent on triggerChannel, which ProcessingChannelJob consumes.
 */
package app.sync

import kotlinx.coroutines.flow.FlowCollector
import syncapi.SyncTriggerEvent

class TriggerProviderJob(
    private val service: DocumentsSynchronizationServiceImpl
) {

    suspend fun collectTriggerProvider() {
        service.synchronizationTriggerProvider.events().collect(
            BillFilterCollector(TriggerEmitter(service))
        )
    }

    class TriggerEmitter(
        private val service: DocumentsSynchronizationServiceImpl
    ) : FlowCollector<SyncTriggerEvent> {

        override suspend fun emit(value: SyncTriggerEvent) {
            // send may suspend until the channel accepts the value, holding back later events.
            service.triggerChannel.send(Unit)
        }
    }
}
