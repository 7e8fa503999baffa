/*
 * Builds a warning serialization-failure log event from the held exception when invoked.
 */
package app.lorrerel

import logging.LogEvent

class SerializeExceptionLogCopy(
    private val cause: Exception,
) : () -> LogEvent {
    override fun invoke(): LogEvent {
        return LogEvent.ThrowableEvent.WarningThrowableEvent("Serialization failed.", cause)
    }
}
