/*
 * Produces a warning log event naming the sale bill's id, discounted processed total and rounding,
 * read anew on every call.
 */
package closure.usecase

import app.bill.Bill
import logging.LogEvent
import logging.LogEvent.MessageEvent

internal class AppendSaleMessage(
    val sale: Bill,
) : () -> LogEvent {
    override fun invoke(): LogEvent = MessageEvent.WarningMessageEvent(
        "Appending sale bill ${sale.id} with total ${sale.processedTotalSumInclDisc}" +
                " and rounding ${sale.rounding}"
    )
}
