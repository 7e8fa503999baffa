/*
 * Produces an error log event naming a payment type, with a message saying only CASH and CARD are
 * supported and no throwable attached.
 */
package checkout3

import logging.LogEvent
import logging.LogEvent.ThrowableEvent.ErrorThrowableEvent
import payment2.PaymentType

internal class UnexpectedPaymentTypeLog(
    private val paymentType: PaymentType,
) : () -> LogEvent {

    override fun invoke() = ErrorThrowableEvent(
        message = "Unexpected payment type: $paymentType. Payment kiosk support only CASH and CARD payments.",
        throwable = null,
    )
}
