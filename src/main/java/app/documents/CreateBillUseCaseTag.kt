/*
 * Creates the log handler tagged with the bill-from-document use case name.
 */
package app.documents

import logging.LogEventHandler

internal object CreateBillUseCaseTag : () -> LogEventHandler {

    override fun invoke() = LogEventHandler(
        "CreateBillFromDocumentUseCase"
    )
}
