/*
 * Builds an error log event saying that no bill was found for a printed document.
 */
package bills.payment

import app.bill.Bill
import logging.LogEvent

class PrintedDocumentBillNotFoundLambda(
    private val billId: Bill.BillId,
) : () -> logging.LogEvent {
    override fun invoke(): logging.LogEvent = LogEvent.MessageEvent.ErrorMessageEvent(
        message = "Failed to process printed document - bill not found: $billId",
    )
}
