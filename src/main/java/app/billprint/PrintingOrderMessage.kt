/*
 * Builds the warning event that is sent once an order is found and its printing starts.
 */
package app.billprint

import app.bill.BillOrder.BillOrderId
import logging.LogEvent.MessageEvent

internal class PrintingOrderMessage(private val orderId: BillOrderId) : () -> MessageEvent {
    override fun invoke(): MessageEvent =
        MessageEvent.WarningMessageEvent("Printing order with id=$orderId...")
}
