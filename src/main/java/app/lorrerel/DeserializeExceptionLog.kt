/*
 * Wraps a caught exception as a warning log event, built lazily when invoked.
 */
package app.lorrerel

import logging.LogEvent

class DeserializeExceptionLog(
    private val cause: Exception
) : () -> LogEvent {
    override fun invoke(): LogEvent =
        LogEvent.ThrowableEvent.WarningThrowableEvent("Deserialization failed.", cause)
}
