/*
 * Supplies the tagged log handler that backs the external-search check's lazy logger.
 */
package app.documents

import logging.LogEventHandler

object IsExternalSearchEnabledLogTag : () -> LogEventHandler {
    override fun invoke(): LogEventHandler = LogEventHandler(tag = "IsExternalDocumentsSearchEnabledUseCase")
}
