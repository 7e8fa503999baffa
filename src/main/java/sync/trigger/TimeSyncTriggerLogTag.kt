/*
 * Creates the log handler for the timed synchronization trigger sender.
 */
package sync.trigger

import logging.LogEventHandler

internal object TimeSyncTriggerLogTag : () -> LogEventHandler {
    override fun invoke() = LogEventHandler(tag = "TimeSynchronizationTriggerEventSender")
}
