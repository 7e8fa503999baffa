/*
 * Builds an error event for a bill id that was not found, using the throwable event type without a
 * throwable.
 */
package app.billing5

import app.bill.Bill.BillId
import logging.LogEvent

class BillNotFound(private val billId: BillId) : () -> LogEvent {

    override fun invoke(): LogEvent = LogEvent.ThrowableEvent.ErrorThrowableEvent(
        message = "Bill with id: ${billId.toString()} not found",
        throwable = null,
    )
}
