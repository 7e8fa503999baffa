/*
 * Wraps a list of bill item totals into a warning message event that prints the list's text.
 */
package app.bills.vat

import logging.LogEvent

class BillItemsTotalMessage(private val billItemsTotal: ArrayList<BillVatContext.BillItemTotal>): () -> LogEvent {
  override fun invoke(): LogEvent {
    return LogEvent.MessageEvent.WarningMessageEvent("Bill items total: $billItemsTotal")
  }
}
