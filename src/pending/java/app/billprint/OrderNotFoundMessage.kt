package app.billprint

import app.bill.BillOrderId
import logging.MessageEvent

/**
 * The id is shown through BillOrderId.describe, not its plain string form.
 */
internal class OrderNotFoundMessage(private val orderId: BillOrderId) : () -> MessageEvent {
    override fun invoke(): MessageEvent =
        MessageEvent.ErrorMessageEvent("Order with id=${BillOrderId.describe(orderId)} not found.")
}
