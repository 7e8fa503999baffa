/*
 * Supplies the error log event, with no throwable, that is written when an external document
 * search finds no serial number.
 */
package provider.documents.repository

import logging.LogEvent

internal object SearchExternalFailureProvider : () -> LogEvent {

    override fun invoke(): LogEvent.ThrowableEvent {
        return LogEvent.ThrowableEvent.ErrorThrowableEvent(
            message = "Failed to search external documents: serial number is null",
            throwable = null
        )
    }
}
