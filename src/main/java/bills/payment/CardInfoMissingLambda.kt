/*
 * Builds a warning log event saying that card info is missing for the captured bill.
 */
package bills.payment

import app.bill.Bill
import logging.LogEvent

class CardInfoMissingLambda(
    private val bill: Bill,
) : () -> logging.LogEvent {
    override fun invoke(): logging.LogEvent = LogEvent.MessageEvent.WarningMessageEvent(
        message = "Card info is null or card payment not found for bill: ${bill.id}",
    )
}
