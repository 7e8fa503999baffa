package checkout3

import logging.LogEvent
import logging.LogEvent.ThrowableEvent.ErrorThrowableEvent
import payment.PaymentData

/**
 * Logs only the error of the payment data, not the whole object.
 */
internal class CashierPaymentErrorLog(
    private val error: PaymentData,
) : () -> LogEvent {

    override fun invoke() = ErrorThrowableEvent(message = "Cashier payment error: ${error.error}.", throwable = null)
}
