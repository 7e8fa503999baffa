/*
 * Turns a list of per-item VAT results into a warning message event that shows the whole list's
 * text.
 */
package app.bills.vat

import logging.LogEvent

class BillItemsVatResultMessage(private val billItemsWithVat: ArrayList<BillVatContext.BillItemWithVatResult>): () -> LogEvent {
  override fun invoke(): LogEvent {
    return LogEvent.MessageEvent.WarningMessageEvent("Bill items with VAT result: $billItemsWithVat")
  }
}
