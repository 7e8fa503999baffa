/*
 * Warning event that UpdateBillVatGroupUseCase logs when a bill has no items, saying the VAT
 * change does not apply.
 */
package app.bills.vat

import app.bill.Bill
import logging.LogEvent

class EmptyBillMessage(private val billId: Bill.BillId): () -> LogEvent {
  override fun invoke(): LogEvent {
    return LogEvent.ThrowableEvent.WarningThrowableEvent("Bill $billId is empty - change vat group for bill items is not applicable", null)
  }
}
