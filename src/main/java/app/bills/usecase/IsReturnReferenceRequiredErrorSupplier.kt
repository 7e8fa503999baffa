/*
 * Singleton that creates a new LogEventHandler tagged IsReturnReferenceRequiredUseCase on each
 * call.
 */
package app.bills.usecase

import logging.LogEventHandler

object IsReturnReferenceRequiredErrorSupplier : () -> LogEventHandler {

    override fun invoke(): LogEventHandler = LogEventHandler("IsReturnReferenceRequiredUseCase")
}
