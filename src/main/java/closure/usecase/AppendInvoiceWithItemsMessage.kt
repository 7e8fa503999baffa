/*
 * Yields a warning log event for an invoice with items, reading its id, discounted processed total
 * and rounding at each invoke.
 */
package closure.usecase

import app.bill.Bill
import logging.LogEvent
import logging.LogEvent.MessageEvent

internal class AppendInvoiceWithItemsMessage(
    val invoice: Bill,
) : () -> LogEvent {
    override fun invoke(): LogEvent = MessageEvent.WarningMessageEvent(
        "Appending invoice with items bill ${invoice.id} with total ${invoice.processedTotalSumInclDisc}" +
                " and rounding ${invoice.rounding}"
    )
}
