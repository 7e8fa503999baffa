/*
 * Builds, only when invoked, an error log event with no throwable that names the missing bill item
 * ID.
 */
package app.bills.usecase

import app.bill.BillItem
import logging.LogEvent

internal class BillItemNotFoundLogMessage(private val itemId: String): Function0<LogEvent> {
    override fun invoke(): LogEvent = LogEvent.ThrowableEvent.ErrorThrowableEvent("No bill item found for ID: $itemId.", null)
}
