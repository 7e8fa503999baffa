/*
 * Builds a warning log event noting that addPayment was skipped while another payment is being
 * added.
 */
package checkout.presentation

import logging.LogEvent.MessageEvent.WarningMessageEvent

import logging.LogEvent

object SkippingPaymentMessage : () -> LogEvent {
    override fun invoke(): LogEvent {
        return WarningMessageEvent(message = "Skipping addPayment while another payment is being added...")
    }
}
