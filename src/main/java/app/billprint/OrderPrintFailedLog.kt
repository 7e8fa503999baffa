/*
 * Builds an error throwable event that carries the caught exception together with the failed
 * order's id.
 */
package app.billprint

import app.bill.BillOrder
import logging.LogEvent

internal class OrderPrintFailedLog(
    private val e: Exception,
    private val orderId: BillOrder.BillOrderId
) : Function0<LogEvent> {
    override fun invoke(): LogEvent =
        LogEvent.ThrowableEvent.ErrorThrowableEvent("Failed to print order with id=$orderId.", e)
}
