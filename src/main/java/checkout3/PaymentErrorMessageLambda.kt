/*
 * Wraps a PaymentResult as a lazy logging lambda producing an error event with no throwable.
 */
package checkout3

import app.bills.usecase.PaymentResult
import logging.LogEvent.ThrowableEvent.ErrorThrowableEvent

class PaymentErrorMessageLambda(private val paymentResult: PaymentResult) : () -> ErrorThrowableEvent {
    override fun invoke(): ErrorThrowableEvent = ErrorThrowableEvent("Add payment error: $paymentResult.", null)
}
