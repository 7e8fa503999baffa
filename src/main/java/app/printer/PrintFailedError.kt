/*
 * Wraps a printing exception as a function that builds an error log event with a fixed message.
 */
package app.printer

import logging.LogEvent

class PrintFailedError(
    private val cause: Exception
) : () -> LogEvent.ThrowableEvent.ErrorThrowableEvent {
    override fun invoke(): LogEvent.ThrowableEvent.ErrorThrowableEvent = LogEvent.ThrowableEvent.ErrorThrowableEvent(
        throwable = cause,
        message = "Printing failed."
    )
}
