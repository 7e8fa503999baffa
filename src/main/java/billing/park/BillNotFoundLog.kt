/*
 * Builds an error log event, with no throwable, reporting that the given bill id was not found.
 */
package billing.park

import app.bill.Bill
import logging.LogEvent

internal class BillNotFoundLog(
    private val billId: Bill.BillId
) : () -> LogEvent {
    override fun invoke(): LogEvent = LogEvent.ThrowableEvent.ErrorThrowableEvent(
        message = "Bill with id: $billId not found",
        throwable = null
    )
}
