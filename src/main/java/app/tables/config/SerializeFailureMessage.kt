/*
 * Builds, when invoked, the error log event for a failed TablesConfiguration encode; a null
 * exception message is appended as the text null.
 */
package app.tables.config

import logging.LogEvent

class SerializeFailureMessage(
    private val cause: Exception
) : () -> LogEvent.ThrowableEvent.ErrorThrowableEvent {

    override fun invoke(): LogEvent.ThrowableEvent.ErrorThrowableEvent {
        return LogEvent.ThrowableEvent.ErrorThrowableEvent(
            cause,
            "Failed to serialize TablesConfiguration. " + cause.message
        )
    }
}
