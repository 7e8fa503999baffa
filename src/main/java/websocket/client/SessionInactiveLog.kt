/*
 * Builds a warning event with no throwable attached, logged when sendMessage finds no usable
 * session.
 */
package websocket.client

import logging.LogEvent

internal object SessionInactiveLog : () -> LogEvent {
    override fun invoke(): LogEvent {
        return LogEvent.ThrowableEvent.WarningThrowableEvent(
            message = "Session is null or not active.",
            throwable = null
        )
    }
}
