/*
 * Supplies a warning log event reporting that a bill's items were not found.
 */
package app.bills.usecase

import app.bill.Bill
import logging.LogEvent

class BillItemsNotFoundMessage(
    private val billId: String
) : () -> LogEvent.MessageEvent {

    /**
     * The raw id is wrapped in Bill.BillId, so the text shows that type's string form.
     */
    override fun invoke(): LogEvent.MessageEvent =
        LogEvent.MessageEvent.WarningMessageEvent(
            message = "Bill items for bill with id ${Bill.BillId(billId)} not found"
        )
}
