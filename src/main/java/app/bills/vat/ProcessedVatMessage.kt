/*
 * Wraps any processed VAT map into a warning message event that prints the map's text.
 */
package app.bills.vat

import logging.LogEvent

class ProcessedVatMessage(private val processedVat: LinkedHashMap<*, *>): () -> LogEvent {

  override fun invoke(): LogEvent {
    return LogEvent.MessageEvent.WarningMessageEvent("Processed VAT: $processedVat")
  }
}
