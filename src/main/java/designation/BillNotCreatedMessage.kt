/*
 * Lazily builds an error log event naming a bill whose inserted row could not be read back.
 */
package designation

import app.bill.Bill.BillId
import logging.LogEvent
import logging.LogEvent.MessageEvent.ErrorMessageEvent

internal class BillNotCreatedMessage(
    val billId: BillId,
) : () -> LogEvent {
    override fun invoke(): LogEvent = ErrorMessageEvent(
        "Failed to create bill with ID $billId"
    )
}
