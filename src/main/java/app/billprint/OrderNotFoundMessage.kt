package app.billprint

import app.bill.BillOrder.BillOrderId
import logging.LogEvent.MessageEvent

/**
 * The id is shown in its Id(value=...) form, not as the plain string.
 */
internal class OrderNotFoundMessage(private val orderId: BillOrderId) : () -> MessageEvent {
    override fun invoke(): MessageEvent =
        MessageEvent.ErrorMessageEvent("Order with id=$orderId not found.")
}
