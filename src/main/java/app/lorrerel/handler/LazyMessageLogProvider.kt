package app.lorrerel.handler

import logging.LogEvent
import logging.LogEvent.MessageEvent.WarningMessageEvent

/**
 * Builds the warning text only when invoked, so formatting value waits until then.
 */
class LazyMessageLogProvider(
    private val messageProvider: (Any) -> String,
    private val value: Any
) : () -> LogEvent {
    override fun invoke(): LogEvent = WarningMessageEvent(messageProvider(value))
}
