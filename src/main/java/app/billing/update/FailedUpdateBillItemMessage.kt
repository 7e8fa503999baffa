/*
 * Builds, only when invoked, an error log event for a failed bill item quantity update, carrying
 * the caught exception and the requested new quantity.
 */
package app.billing.update

import app.bill.BillItem
import logging.LogEvent.ThrowableEvent.ErrorThrowableEvent
import logging.LogEvent

class FailedUpdateBillItemMessage(
    private val error: Exception,
    private val billItem: BillItem,
    private val quantity: Double,
) : () -> LogEvent {
    override fun invoke(): LogEvent = ErrorThrowableEvent(
        throwable = error,
        message = "Failed to update bill item. " +
                "BillItem ID: ${billItem.billId}, " +
                "New quantity: $quantity",
    )
}
