/*
 * Defers building a warning message: messageProvider runs on value each time invoke is called, not
 * at construction.
 */
package app.lorrerel.handler

import logging.LogEvent
import logging.LogEvent.MessageEvent.WarningMessageEvent

class LazyMessageLogProvider<T>(
    private val messageProvider: (T) -> String,
    private val value: T
) : () -> LogEvent {
    override fun invoke(): LogEvent = WarningMessageEvent(messageProvider(value))
}
