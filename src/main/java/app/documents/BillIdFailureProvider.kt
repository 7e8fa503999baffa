/*
 * Supplies the error log event used when a newly inserted bill cannot be read back by its ID.
 */
package app.documents

import app.bill.Bill.BillId
import logging.LogEvent

internal class BillIdFailureProvider(private val billId: BillId) : () -> LogEvent {

    override fun invoke() = LogEvent.ThrowableEvent.ErrorThrowableEvent(
        message = "Failed to create bill with ID $billId"
    )
}
