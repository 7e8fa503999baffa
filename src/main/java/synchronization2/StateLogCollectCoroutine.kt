/*
 * Logs every value of the service's state flow, without filtering, as a warning message whose text
 * embeds the value.
 */
package synchronization2

import kotlinx.coroutines.flow.FlowCollector
import logging.LogEvent

class StateLogCollectCoroutine(private val service: SynchronizationServiceImpl) {
        suspend fun collect() {
                // collect suspends until the state flow completes, so this call occupies its
                // coroutine.
                service.state.collect(StateLogCollector(service))
        }

        class StateLogCollector(private val service: SynchronizationServiceImpl) : FlowCollector<Any> {
                override suspend fun emit(value: Any) {
                        service.logger { LogEvent.MessageEvent.WarningMessageEvent("State: $value") }
                }
        }
}
