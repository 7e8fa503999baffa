/*
 * Builds, on invocation, a warning log event naming the bill item and the order whose removal is
 * being updated, both written through their string forms.
 */
package app.billing.update

import app.bill.BillItem.BillItemId
import app.bill.BillOrder
import logging.LogEvent
import logging.LogEvent.MessageEvent.WarningMessageEvent

class RemovalUpdatingMessage(private val billItemId: BillItemId, private val order: BillOrder) :
    () -> LogEvent {
    override fun invoke(): LogEvent = WarningMessageEvent("Updating removal for bill item: " +
            "$billItemId in order: $order.",
    )
}
