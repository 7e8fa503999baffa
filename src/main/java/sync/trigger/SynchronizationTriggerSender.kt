/*
 * Logs a warning and then emits a set of synchronization trigger events to the event source's
 * triggers without suspending.
 */
package sync.trigger

import logging.LogEvent
import logging.LogEventHandler
import syncapi.SyncEventSource
import syncapi.SyncTriggerEvent

class SynchronizationTriggerSender(private val eventSource: SyncEventSource) {

    private val logger = lazy(SynchronizationTriggerLogTag)

    /**
     * Returns tryEmit's result; the logger's return value only serves as the run receiver and is
     * ignored.
     */
    fun sendEvents(events: Set<SyncTriggerEvent>) = logger.value {

        LogEvent.MessageEvent.WarningMessageEvent(
            message = "Sending synchronization trigger event: ${events.toString()}."
        )
    }.run {

        eventSource.triggers
            .tryEmit(events)
    }

    private object SynchronizationTriggerLogTag : () -> LogEventHandler {
        override fun invoke(): LogEventHandler = LogEventHandler(tag = "SynchronizationTriggerEventSenderImpl")
    }
}
