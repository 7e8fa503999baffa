/*
 * Warning event that UpdateBillVatGroupUseCase logs when the melnoNia list is null or empty,
 * naming the affected bill.
 */
package app.bills.vat

import app.bill.Bill
import logging.LogEvent

class EmptyMelnoNiaMessage(private val billId: Bill.BillId): () -> LogEvent {
  override fun invoke(): LogEvent {
    return LogEvent.ThrowableEvent.WarningThrowableEvent("Vat groups are empty - unable to change vat group for bill $billId", null)
  }
}
