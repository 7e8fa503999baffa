package app.lorrerel.handler

import logging.LogEvent
import logging.LogEvent.MessageEvent.WarningMessageEvent

/**
 * Log event provider for the warning emitted when the handler is started while already running.
 */
object HandlerAlreadyRunningLogProvider : () -> LogEvent {
    /**
     * Returns a new warning event with fixed text on every call.
     */
    override fun invoke(): LogEvent {
        return WarningMessageEvent("Handler is already running.")
    }
}
