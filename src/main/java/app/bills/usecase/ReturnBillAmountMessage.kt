/*
 * Singleton that supplies a fixed warning event: the bill is a return, so its amount is added as
 * one payment.
 */
package app.bills.usecase

import logging.LogEvent

object ReturnBillAmountMessage : () -> LogEvent.MessageEvent {

    override fun invoke(): LogEvent.MessageEvent =
        LogEvent.MessageEvent.WarningMessageEvent(
            message = "Bill is a return -> amount will be added as one payment."
        )
}
