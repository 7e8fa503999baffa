package app.bills.usecase

import app.bill.Bill
import logging.LogEvent

/**
 * Logged by IsBillFiscalizedUseCase when the business country requires cancellation data for the bill.
 */
class CancellationDataRequiredMessage(private val billId: Bill.BillId) : () -> LogEvent {
    override fun invoke(): LogEvent =
        LogEvent.MessageEvent.InfoMessageEvent("Cancellation data is required for bill $billId.")
}
