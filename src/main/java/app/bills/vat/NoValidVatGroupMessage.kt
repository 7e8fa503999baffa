/*
 * Builds the warning logged when findValidGroup finds nothing for a bill item. The text carries
 * the item, the full melnoNia list, the account level, and the article's primary and secondary VAT
 * group indexes, with no throwable attached.
 */
package app.bills.vat

import app.account.AccountLevel
import app.bill.BillItem
import app.provider.articles.Article
import logging.LogEvent
import vat.VatGroup

class NoValidVatGroupMessage(private val billItem: BillItem, private val melnoNia: List<VatGroup>, private val vatType: AccountLevel, private val vatGroupInfo: Article): () -> LogEvent {
  override fun invoke(): LogEvent {
    val vatGroupIndex = vatGroupInfo.vatGroupIndex.toString()
    val msg = "Unable to find valid vat group for item: $billItem, melnoNia: $melnoNia, vatType: $vatType, vatGroupIndex: $vatGroupIndex, vatGroupSecondaryIndex ${vatGroupInfo.vatGroupSecondaryIndex}"
    return LogEvent.ThrowableEvent.WarningThrowableEvent(msg, null)
  }
}
