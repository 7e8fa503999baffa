/*
 * Supplies a warning event reporting a rejected payment value; a null value prints as null.
 */
package app.bills.usecase

import logging.LogEvent

class InvalidPaymentValueMessage(private val value: Double?) : () -> LogEvent.MessageEvent {

    override fun invoke(): LogEvent.MessageEvent =
        LogEvent.MessageEvent.WarningMessageEvent(
            message = "Invalid payment value: $value"
        )
}
