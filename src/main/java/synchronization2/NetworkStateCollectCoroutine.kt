package synchronization2

import kotlinx.coroutines.flow.FlowCollector
import syncapi.SyncTriggerEvent

class NetworkStateCollectCoroutine(private val service: SynchronizationServiceImpl) {
        /**
         * Order matters: connectivity is checked first, then ValueMapper swaps in the sync state
         * for StateChangeFilter to check.
         */
        suspend fun collect() {
                // Once connectivity is available again, a failed synchronization is triggered again.
                service.networkConnectivity.state
                        .collect(ConnectionEventFilter(ValueMapper(StateChangeFilter(
                                NetworkStateCollector(service)
                        ), service)))
        }

        class NetworkStateCollector(private val service: SynchronizationServiceImpl) : FlowCollector<Any> {
                /**
                 * The value is ignored; each emission that passes the filters sends the default
                 * trigger events.
                 */
                override suspend fun emit(value: Any) {
                        service.progressReporter.sendEvents(SyncTriggerEvent.defaultEvents())
                }
        }
}
