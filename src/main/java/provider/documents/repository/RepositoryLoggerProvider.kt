/*
 * Creates the repository's named log handler; it serves as the lazy initializer of the logger.
 */
package provider.documents.repository

import logging.LogEventHandler

object RepositoryLoggerProvider : () -> LogEventHandler {
    override fun invoke(): LogEventHandler {
        return LogEventHandler("DocumentsRepositoryImpl")
    }
}
