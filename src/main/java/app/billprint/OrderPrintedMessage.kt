/*
 * Builds a warning-level event confirming that the order with the given id was printed, using the
 * id's string form.
 */
package app.billprint

import app.bill.BillOrder.BillOrderId
import logging.LogEvent.MessageEvent

internal class OrderPrintedMessage(private val orderId: BillOrderId) : () -> MessageEvent {
    override fun invoke(): MessageEvent =
        MessageEvent.WarningMessageEvent("Order with id=$orderId printed successfully.")
}
