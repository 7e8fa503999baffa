/*
 * Supplies a warning event reporting that preliminary bill creation failed, appending the
 * PaymentError's string form.
 */
package app.bills.usecase

import app.status.PaymentError
import logging.LogEvent

class RenteVelFailedMessage(
    private val error: PaymentError
) : () -> LogEvent.MessageEvent {

    override fun invoke(): LogEvent.MessageEvent =
        LogEvent.MessageEvent.WarningMessageEvent(
            message = "Failed to create preliminary bill: $error"
        )
}
