/*
 * Supplies a log handler tagged with the name of the printed document use case.
 */
package bills.payment

import logging.LogEventHandler

object ProcessPrintedDocumentLoggerLambda : () -> logging.LogEventHandler {
    override fun invoke(): logging.LogEventHandler = LogEventHandler("ProcessPrintedDocumentUseCase")
}
