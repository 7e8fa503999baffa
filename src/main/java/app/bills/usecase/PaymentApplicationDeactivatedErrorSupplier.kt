/*
 * Singleton that creates a new LogEventHandler tagged IsPaymentApplicationDeactivatedUseCase on
 * every call.
 */
package app.bills.usecase

import logging.LogEventHandler

object PaymentApplicationDeactivatedErrorSupplier : () -> LogEventHandler {

    override fun invoke(): LogEventHandler = LogEventHandler("IsPaymentApplicationDeactivatedUseCase")
}
