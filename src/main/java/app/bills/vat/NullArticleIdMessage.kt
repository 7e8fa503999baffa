/*
 * Warning event for a bill item whose article id is null; the use case then skips that item.
 */
package app.bills.vat

import app.bill.BillItem
import logging.LogEvent

class NullArticleIdMessage(private val billItem: BillItem): () -> LogEvent {
  override fun invoke(): LogEvent {
    return LogEvent.ThrowableEvent.WarningThrowableEvent("Article id is null for bill item $billItem", null)
  }
}
