package app.billprint

import app.bill.BillOrderId
import logging.MessageEvent

/**
 * Sent only after markPrinted has been called for this order.
 */
internal class OrderPrintedMessage(private val orderId: BillOrderId) : () -> MessageEvent {
    override fun invoke(): MessageEvent =
        MessageEvent.WarningMessageEvent("Order with id=${BillOrderId.describe(orderId)} printed successfully.")
}
