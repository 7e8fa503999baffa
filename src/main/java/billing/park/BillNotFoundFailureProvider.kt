/*
 * Builds, when called, an error log event without a throwable, saying deletion could not be
 * scheduled because no bill with [billId] exists.
 */
package billing.park

import app.bill.Bill
import logging.LogEvent

class BillNotFoundFailureProvider(
    val billId: Bill.BillId
) : () -> LogEvent {

    override fun invoke(): LogEvent {
        return LogEvent.ThrowableEvent.ErrorThrowableEvent(
            message = "Cannot schedule deletion for parked bill - bill with id" +
                    " $billId" +
                    " not found",
            throwable = null
        )
    }
}
