/*
 * Supplies the error log event for a document whose type code maps to no bill type, quoting that
 * code.
 */
package app.documents

import app.document.Document
import logging.LogEvent

internal class CreateBillFailureProvider(private val document: Document) : () -> LogEvent {

    override fun invoke() = LogEvent.ThrowableEvent.ErrorThrowableEvent(
        message = "Failed to create bill with type ${document.documentType}"
    )
}
