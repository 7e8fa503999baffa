/*
 * Builds a warning log event for a rejected article addition, combining the failure result with
 * the article id, bill id and optional request details.
 */
package app.billing5

import app.bill.Bill.BillId
import app.billing5.BillItemAdder.AddResult
import app.provider.articles.Article
import logging.LogEvent
import vat.VatGroup.VatGroupIndex

class AddArticleFailedMessage(
    private val validationFailure: AddResult,
    private val article: Article,
    private val billId: BillId,
    private val quantity: Double?,
    private val serialNumber: String?,
    private val customVatIndex: VatGroupIndex?,
) : () -> LogEvent {

    /**
     * A null quantity, serial number or VAT index is printed as the text null.
     */
    override fun invoke(): LogEvent = LogEvent.MessageEvent.WarningMessageEvent(
        message = "Failed to add article to bill: $validationFailure. " +
            "Article id: ${article.id.toString()}, bill id: ${billId.toString()}, " +
            "quantity: $quantity, serialNumber: $serialNumber, customVatIndex: $customVatIndex",
    )
}
