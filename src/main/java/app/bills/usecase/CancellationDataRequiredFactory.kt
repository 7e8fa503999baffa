/*
 * Supplies a LogEventHandler tagged IsCancellationDataRequiredUseCase, used as a lazy initializer.
 */
package app.bills.usecase

import logging.LogEventHandler

object CancellationDataRequiredFactory : () -> LogEventHandler {
    override fun invoke(): LogEventHandler =
        LogEventHandler("IsCancellationDataRequiredUseCase")
}
