/*
 * Builds a warning log event stating a bill has no items to return and needs no original
 * cancellation data.
 */
package app.bills.usecase

import app.bill.Bill
import logging.LogEvent

class NoItemsToReturnMessage(
    private val billId: Bill.BillId
) : () -> LogEvent.MessageEvent.WarningMessageEvent {
    override fun invoke() = LogEvent.MessageEvent.WarningMessageEvent(
        "No items to return in bill $billId - original document cancellation data not required."
    )
}
