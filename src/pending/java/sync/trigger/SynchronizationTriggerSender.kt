package sync.trigger

import logging.LogEvent
import logging.LogEventHandler

class SynchronizationTriggerSender(private val eventSource: SyncEventSource) {

    private val logger = lazy(SynchronizationTriggerLogTag)

    /**
     * Logs first, then emits; the return value is tryEmit's result, so a rejected emission shows
     * only there.
     */
    fun sendEvents(events: Set<SyncTriggerEvent>) = logger.value {

        LogEvent.MessageEvent.WarningMessageEvent(
            message = "Sending synchronization trigger event: ${events.toString()}."
        )
    }.run {

        eventSource()
            .tryEmit(events)
    }

    private object SynchronizationTriggerLogTag : () -> LogEventHandler {
        override fun invoke(): LogEventHandler = LogEventHandler(CLASS_NAME = "SynchronizationTriggerEventSenderImpl")
    }
}
