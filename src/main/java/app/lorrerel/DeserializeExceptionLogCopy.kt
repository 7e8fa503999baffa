/*
 * Builds a warning deserialization-failure log event from the held exception on each invocation.
 */
package app.lorrerel

import logging.LogEvent

class DeserializeExceptionLogCopy(
    private val cause: Exception,
) : () -> LogEvent {
    override fun invoke(): LogEvent {
        return LogEvent.ThrowableEvent.WarningThrowableEvent("Deserialization failed.", cause)
    }
}
