/*
 * Builds, on invocation, a warning log event for a quantity change that pairs the item's id and
 * current quantity with the requested new quantity.
 */
package app.billing.update

import app.bill.BillItem
import logging.LogEvent
import logging.LogEvent.MessageEvent.WarningMessageEvent

class UpdatingQuantityMessage(private val billItem: BillItem, private val quantity: Double) :
    () -> LogEvent {
    override fun invoke(): LogEvent = WarningMessageEvent(
        "Updating bill item quantity. " +
                "BillItem ID: ${billItem.id}, " +
                "old quantity: ${billItem.quantity}, " +
                "new quantity: $quantity",
    )
}
