/*
 * Lazily builds an error event naming the document type that the bill creation mapping does not
 * handle.
 */
package designation

import distribution.model.DistributionDocument
import logging.LogEvent
import logging.LogEvent.MessageEvent.ErrorMessageEvent

internal class UnsupportedDocumentTypeMessage(
    val document: DistributionDocument,
) : () -> LogEvent {
    override fun invoke(): LogEvent = ErrorMessageEvent("Unsupported document type: ${document.documentType}")
}
