/*
 * Supplies the log event handler, tagged with GetDocumentUseCase's name, that backs its lazy
 * logger.
 */
package app.documents

import logging.LogEventHandler

object GetDocumentLogTag : () -> LogEventHandler {
    override fun invoke(): LogEventHandler {
        return LogEventHandler(tag = "GetDocumentUseCase")
    }
}
