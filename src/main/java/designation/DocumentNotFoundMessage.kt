/*
 * Lazily builds an error log event naming a distribution document ID for which no document was
 * found.
 */
package designation

import distribution.model.DistributionDocument.Id as DocumentId
import logging.LogEvent
import logging.LogEvent.MessageEvent.ErrorMessageEvent

internal class DocumentNotFoundMessage(
    val documentId: DocumentId,
) : () -> LogEvent {
    override fun invoke(): LogEvent = ErrorMessageEvent(
        "Distribution document with ID $documentId not found"
    )
}
