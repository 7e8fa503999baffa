/*
 * Builds a warning log event with the payment list's size at invoke time, plus the bill's id and
 * type.
 */
package closure.usecase

import app.bill.Bill
import app.bill.BillPayment
import logging.LogEvent
import logging.LogEvent.MessageEvent

internal class FoundPaymentsMessage(
    val bill: Bill,
    val payments: List<BillPayment>,
) : () -> LogEvent {
    override fun invoke(): LogEvent =
        MessageEvent.WarningMessageEvent(
            "Found ${payments.size} payments for bill id ${bill.id} , bill type: ${bill.type}"
        )
}
