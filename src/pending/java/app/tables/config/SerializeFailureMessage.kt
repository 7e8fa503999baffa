package app.tables.config

import logging.LogEvent

class SerializeFailureMessage(
    private val cause: Exception
) : () -> LogEvent.Error.ErrorThrowableEvent {

    /**
     * Kotlin string concatenation turns a null cause message into the text "null".
     */
    override fun invoke(): LogEvent.Error.ErrorThrowableEvent {
        return LogEvent.Error.ErrorThrowableEvent(
            cause,
            "Failed to serialize TablesConfiguration. " + cause.message
        )
    }
}
