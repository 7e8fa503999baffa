/*
 * Singleton that supplies a fixed warning event: cash or cheque payments came without a value, so
 * the user must enter one.
 */
package app.bills.usecase

import logging.LogEvent

object CashChequeWithoutValueMessage : () -> LogEvent.MessageEvent {

    override fun invoke(): LogEvent.MessageEvent =
        LogEvent.MessageEvent.WarningMessageEvent(
            message = "Payment types [CASH] and [CHEQUE] without value -> user has to enter the amount."
        )
}
