package printing.events

import logging.LogEvent

/**
 * Logged when sending a receipt to a network printer throws; carries the exception.
 */
class PrintFailureLog(private val e: Exception) : () -> LogEvent {
    override fun invoke(): LogEvent = LogEvent.ThrowableEvent.ErrorThrowableEvent("Failed to print.", e)
}
