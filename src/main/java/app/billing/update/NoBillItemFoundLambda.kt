/*
 * Builds, only when invoked, an error log event with no throwable whose message names the bill
 * item ID that was not found.
 */
package app.billing.update

import app.bill.BillItem
import logging.LogEvent

internal class NoBillItemFoundLambda(
    private val itemId: BillItem.BillItemId,
) : () -> LogEvent {
    override fun invoke(): LogEvent {
        return LogEvent.ThrowableEvent.ErrorThrowableEvent(
            throwable = null,
            message = "No bill item found for ID: $itemId.",
        )
    }
}
