/*
 * Builds a warning-level event, not an error, stating that printing of the given order id was
 * skipped.
 */
package app.billprint

import app.bill.BillOrder
import logging.LogEvent

internal class OrderPrintSkippedMessage(
    private val orderId: BillOrder.BillOrderId
) : Function0<LogEvent> {
    override fun invoke(): LogEvent =
        LogEvent.MessageEvent.WarningMessageEvent("Order with id=$orderId printing skipped.")
}
