/*
 * Supplies the error log event for an invoice document that has no reference, including the whole
 * document.
 */
package app.documents

import app.document.Document
import logging.LogEvent

internal class MissingReferenceFailureProvider(private val document: Document) : () -> LogEvent {

    override fun invoke() = LogEvent.ThrowableEvent.ErrorThrowableEvent(
        message = "Failed to create invoice, reference cannot be null $document"
    )
}
