/*
 * Collects the service's state flow through StateTypeFilter, so StateCollector runs only for
 * SyncState.Failed values; the failed value itself is ignored and only starts the delayed reset.
 */
package synchronization2

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import syncapi.SyncState

class StateCollectCoroutine(private val service: SynchronizationServiceImpl) {
        suspend fun collect() {
                service.state.collect(StateTypeFilter(StateCollector(service)))
        }

        class StateCollector(private val service: SynchronizationServiceImpl) : FlowCollector<Any> {
                override suspend fun emit(value: Any) {
                        emitAfterDelay()
                }

                // Resets the state to idle one second after a failure.
                suspend fun emitAfterDelay() {
                        delay(1000L)
                        // StateTypeFilter drops Idle, so this write does not start the reset
                        // again.
                        service.state.value = SyncState.Idle
                }
        }
}
