/*
 * Builds a warning log event saying that the processed VAT info is empty for a bill.
 */
package bills.payment

import app.bill.Bill
import logging.LogEvent

class ProcessedVatInfoEmptyLambda(
    private val bill: Bill,
) : () -> logging.LogEvent {
    override fun invoke(): logging.LogEvent = LogEvent.MessageEvent.WarningMessageEvent(
        message = "Processed VAT info is empty for bill: ${bill.id}",
    )
}
