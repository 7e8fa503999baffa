package synchronization2

import kotlinx.coroutines.flow.FlowCollector
import synchronization.model.SyncTriggerEvent

class NetworkStateCollectCoroutine(private val service: SynchronizationServiceImpl) {
        /**
         * Order matters: connectivity is checked first, then ValueMapper swaps in the sync state
         * for StateChangeFilter to check.
         */
        suspend fun collect() {
                // Once connectivity is available again, a pending state change triggers a report.
                service.networkConnectivity.state
                        .collect(ConnectionEventFilter(ValueMapper(StateChangeFilter(
                                NetworkStateCollector(service)
                        ), service)))
        }

        class NetworkStateCollector(private val service: SynchronizationServiceImpl) : FlowCollector<Any> {
                /**
                 * The value is ignored; each emission that passes the filters reports a new
                 * deposit event.
                 */
                override suspend fun emit(value: Any) {
                        service.progressReporter.report(SyncTriggerEvent.DepositEvent.create())
                }
        }
}
