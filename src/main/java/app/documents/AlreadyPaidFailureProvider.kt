/*
 * Supplies, as a function, the error log event for a document that the bill use case rejects as
 * already paid.
 */
package app.documents

import app.document.Document
import logging.LogEvent

internal class AlreadyPaidFailureProvider(private val document: Document) : () -> LogEvent {

    override fun invoke() = LogEvent.ThrowableEvent.ErrorThrowableEvent(
        message = "Document is already paid - $document"
    )
}
