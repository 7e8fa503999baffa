/*
 * Builds a warning event naming the bill being processed by its id and uuid, each wrapped in
 * parentheses.
 */
package bills.payment

import app.bill.Bill
import logging.LogEvent

class LogProcessingBill(
    private val bill: Bill,
) {
    fun createMessage(): LogEvent =
        LogEvent.MessageEvent.WarningMessageEvent(
            "Processing unfinished bill: " +
                "id=(" +
                bill.id +
                "), uuid=(" +
                bill.uuid +
                ")",
        )
}
