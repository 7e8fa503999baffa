package app.billing.update

import app.bill.BillItem
import logging.LogEvent

/**
 * A class representing a log event for removing a bill item.
 *
 * This class is used to encapsulate the information related to a bill item that is being removed
 * from a billing system. It implements the `() -> LogEvent` interface to provide the necessary
 * logging event details.
 *
 * @property itemId The unique identifier of the bill item being removed.
 */
internal class RemovingBillItemLog(
    val itemId: BillItem.BillItemId,
) : () -> LogEvent {
    /**
     * Built only when the logger invokes this lambda, so the message is formatted on demand, at
     * warning level.
     */
    override fun invoke(): LogEvent {
        return LogEvent.MessageEvent.WarningMessageEvent(
            message = "Removing bill item: $itemId.",
        )
    }
}
