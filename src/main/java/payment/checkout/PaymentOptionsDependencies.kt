/*
 * Bundles the payment lookup use case with a LogEventHandler that is built only when
 * lazyLogger.value is first read, then reused.
 */
package payment.checkout

import app.bills.usecase.GetPaymentsForBillUseCase
import logging.LogEventHandler

class PaymentOptionsDependencies(
    val configuration: GetPaymentsForBillUseCase
) {
    val lazyLogger = lazy {
        LazyLoggerFactory.create()
    }

    private object LazyLoggerFactory {
        fun create() = LogEventHandler("GetPaymentOptionsUseCase")
    }
}
