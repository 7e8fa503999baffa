/*
 * Builds a warning log event stating a bill requires original document cancellation data,
 * interpolating the bill id.
 */
package app.bills.usecase

import app.bill.Bill
import logging.LogEvent

class OriginalCancellationDataMessage(
    private val billId: Bill.BillId
) : () -> LogEvent.MessageEvent.WarningMessageEvent {
    override fun invoke() = LogEvent.MessageEvent.WarningMessageEvent(
        "Original document cancellation data required for bill $billId."
    )
}
