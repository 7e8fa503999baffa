/*
 * Wraps a missing bill item ID in an error log event with no attached throwable, which is built
 * only when invoked.
 */
package app.bills.discount

import app.bill.BillItem
import logging.LogEvent
import logging.LogEvent.ThrowableEvent

internal class BillItemIdError(private val billItemId: BillItem.BillItemId) : () -> LogEvent {
    override fun invoke(): LogEvent {
        return ThrowableEvent.ErrorThrowableEvent(
            message = "No bill item found for ID: $billItemId.",
            throwable = null
        )
    }
}
