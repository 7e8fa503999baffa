package app.billprint

import app.bill.BillOrderId
import logging.MessageEvent

/**
 * Sent before the cashier lookup, item grouping and print call start.
 */
internal class PrintingOrderMessage(private val orderId: BillOrderId) : () -> MessageEvent {
    override fun invoke(): MessageEvent =
        MessageEvent.WarningMessageEvent("Printing order with id=${BillOrderId.describe(orderId)}...")
}
