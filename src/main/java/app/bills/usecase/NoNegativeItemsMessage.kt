package app.bills.usecase

import app.bill.Bill
import logging.LogEvent

/**
 * Logged by IsBillFiscalizedUseCase when no item of the bill has a negative quantity.
 */
class NoNegativeItemsMessage(private val billId: Bill.BillId) : () -> LogEvent {
    override fun invoke(): LogEvent =
        LogEvent.MessageEvent.InfoMessageEvent("Bill $billId has no item with a negative quantity.")
}
