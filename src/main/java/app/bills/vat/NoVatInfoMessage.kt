/*
 * Creates a warning message event saying no processed VAT info exists for a given VAT group index.
 */
package app.bills.vat

import logging.LogEvent
import vat.VatGroup

class NoVatInfoMessage(private val vatGroupIndex: VatGroup.VatGroupIndex): () -> LogEvent {
  override fun invoke(): LogEvent {
    return LogEvent.MessageEvent.WarningMessageEvent("No processed VAT info for VAT group index: $vatGroupIndex")
  }
}
