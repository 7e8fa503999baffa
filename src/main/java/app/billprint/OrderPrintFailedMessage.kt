/*
 * Builds an error message event naming the failed order's id, with no exception attached.
 */
package app.billprint

import app.bill.BillOrder
import logging.LogEvent

internal class OrderPrintFailedMessage(
    private val orderId: BillOrder.BillOrderId
) : Function0<LogEvent> {
    override fun invoke(): LogEvent =
        LogEvent.MessageEvent.ErrorMessageEvent("Order with id=$orderId printing failed.")
}
