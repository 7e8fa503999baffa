/*
 * Builds an error log event that names the unsupported payment type and carries no throwable.
 */
package payment.checkout

import logging.LogEvent.ThrowableEvent.ErrorThrowableEvent
import payment2.PaymentType

class UnsupportedPaymentTypeMessage(val paymentType: PaymentType) {
    fun create() = ErrorThrowableEvent(
        "Received unsupported payment type: ${paymentType.type}.",
        null
    )
}
