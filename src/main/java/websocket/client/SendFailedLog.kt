/*
 * Turns a send failure into a warning event that carries the throwable and repeats its message in
 * the text.
 */
package websocket.client

import logging.LogEvent

internal class SendFailedLog(private val cause: Throwable) : () -> LogEvent {
    override fun invoke(): LogEvent {
        return LogEvent.ThrowableEvent.WarningThrowableEvent(
            message = "Failed to send message: ${cause.message}",
            throwable = cause
        )
    }
}
