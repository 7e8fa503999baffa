/*
 * Creates a log handler tagged with the external document search use case name.
 */
package app.documents

import logging.LogEventHandler

internal object SearchExternalDocumentsTag : () -> LogEventHandler {

    override fun invoke() = LogEventHandler(
        "SearchExternalDocumentsUseCase"
    )
}
