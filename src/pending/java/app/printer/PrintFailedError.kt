package app.printer

import logging.LogEvent

/**
 * Each invoke builds a new error event around the stored cause.
 */
class PrintFailedError(
    private val cause: Exception
) : () -> LogEvent.Error.ErrorThrowableEvent {
    override fun invoke(): LogEvent.Error.ErrorThrowableEvent = LogEvent.Error.ErrorThrowableEvent(
        throwable = cause,
        message = "Printing failed."
    )
}
