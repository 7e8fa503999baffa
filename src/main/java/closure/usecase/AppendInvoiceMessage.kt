/*
 * Builds a warning log event giving the invoice's id, discounted processed total and rounding,
 * read afresh on every invoke.
 */
package closure.usecase

import app.bill.Bill
import logging.LogEvent
import logging.LogEvent.MessageEvent

internal class AppendInvoiceMessage(
    val invoice: Bill,
) : () -> LogEvent {
    override fun invoke(): LogEvent = MessageEvent.WarningMessageEvent(
        "Appending invoice bill ${invoice.id} with total ${invoice.processedTotalSumInclDisc}" +
                " and rounding ${invoice.rounding}"
    )
}
