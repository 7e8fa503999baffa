/*
 * Builds a warning event with the number of unfinished bills found, zero included.
 */
package bills.payment

import app.bill.Bill
import logging.LogEvent

class LogFoundBills(
    private val bills: List<Bill>,
) {
    fun createMessage(): LogEvent =
        LogEvent.MessageEvent.WarningMessageEvent(
            "Found " + bills.size + " unfinished bills.",
        )
}
