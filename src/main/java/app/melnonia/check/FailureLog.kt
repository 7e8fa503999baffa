/*
 * Wraps an exception caught during the VAT group check in an error log event, keeping the
 * exception as its throwable.
 */
package app.melnonia.check

import logging.LogEvent

class FailureLog(
    private val exception: Exception,
) : () -> LogEvent {
    override fun invoke(): LogEvent =
        LogEvent.ThrowableEvent.ErrorThrowableEvent(
            throwable = exception,
            message = "Failed to check if the interpreter VAT groups are different.",
        )
}
