/*
 * Supplies a warning event announcing the creation of a preliminary bill, embedding the bill's
 * toString output.
 */
package app.bills.usecase

import app.bill.Bill
import logging.LogEvent

class CreatingRenteVelMessage(
    private val bill: Bill
) : () -> LogEvent.MessageEvent {

    override fun invoke(): LogEvent.MessageEvent =
        LogEvent.MessageEvent.WarningMessageEvent(
            message = "Creating preliminary bill for $bill"
        )
}
