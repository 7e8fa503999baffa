/*
 * Supplies the error log event, with no throwable, that is written when a document load finds no
 * serial number.
 */
package provider.documents.repository

import logging.LogEvent

internal object GetDocumentFailureProvider : () -> LogEvent {

    override fun invoke(): LogEvent.ThrowableEvent {
        return LogEvent.ThrowableEvent.ErrorThrowableEvent(
            message = "Failed to get document: serial number is null",
            throwable = null
        )
    }
}
