/*
 * Holds one distribution document's header data, its item count and its payment options, with a
 * derived flag for cancellation document types and a serializable string-wrapping identifier.
 */
package distribution.model

import app.document.DocumentType
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

data class DistributionDocument(
    val id: Id,
    val documentType: DocumentType,
    val paymentDocumentType: Int?,
    val documentNumber: String?,
    val date: Instant?,
    val barcode: String,
    val reference: String,
    val priceTotalInclVat: Double,
    val allowedPayments: List<Int>?,
    val text1: String,
    val text2: String,
    val text3: String,
    val textLong1: String,
    val itemsCount: Int
) {

    /**
     * True for both cancellation kinds: a sale cancellation or return, and an invoice payment
     * cancellation. Every other document type counts as a normal document.
     */
    val isCancellation: Boolean
        get() = documentType == DocumentType.SALE_CANCELLATION_OR_RETURN || documentType == DocumentType.INVOICE_PAYMENT_CANCELLATION

    /**
     * Wraps the id string inline, so it costs no extra object at runtime.
     */
    @JvmInline
    @Serializable
    value class Id(val value: String)
}
