/*
 * Builds an error event saying automatic closure could not be enabled, with the payment error's
 * text appended.
 */
package app.billprint

import app.status.PaymentError
import logging.LogEvent.MessageEvent

internal data class AutomaticClosureFailedMessage(val error: PaymentError) : () -> MessageEvent {
    override fun invoke(): MessageEvent =
        MessageEvent.ErrorMessageEvent("Failed to enable automatic closure: $error")
}
