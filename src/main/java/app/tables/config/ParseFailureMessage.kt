/*
 * Builds, only when invoked, the error log event for a tables configuration that failed to parse,
 * keeping the exception and appending the raw JSON to the message.
 */
package app.tables.config

import logging.LogEvent

class ParseFailureMessage(
    private val cause: Exception,
    private val rawJson: String
) : () -> LogEvent.ThrowableEvent.ErrorThrowableEvent {

    override fun invoke(): LogEvent.ThrowableEvent.ErrorThrowableEvent {
        return LogEvent.ThrowableEvent.ErrorThrowableEvent(
            cause,
            "Failed to parse tables configuration. Data: " + rawJson
        )
    }
}
