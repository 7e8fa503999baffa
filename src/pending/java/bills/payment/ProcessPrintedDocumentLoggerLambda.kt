package bills.payment

import logging.LogEventHandler

object ProcessPrintedDocumentLoggerLambda : () -> Any {
    /**
     * Each call creates a new LogEventHandler tagged ProcessPrintedDocumentUseCase.
     */
    override fun invoke(): Any = LogEventHandler("ProcessPrintedDocumentUseCase")
}
