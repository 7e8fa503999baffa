/*
 * Holds one row of a distribution document view in eighteen fields, fifteen of them nullable, and
 * replaces the data-class toString with one that labels fields by column-style names. Equality and
 * hashCode stay the generated ones over all eighteen properties.
 */
package app.billing2

public data class DistributionDocumentViewEntity(
    val documentId: String,
    val documentType: Int,
    val paymentDocumentType: Int?,
    val documentNumber: String?,
    val date: kotlinx.datetime.Instant?,
    val barcode: String?,
    val reference: String?,
    val priceTotalInclVat: Double?,
    val currency: String?,
    val allowedPaymentTypes: List<Int>?,
    val itemsQuantityConfirmation: Int?,
    val text1: String?,
    val text2: String?,
    val text3: String?,
    val textLong1: String?,
    val implementationPartnerId: Int?,
    val orderValue: Int?,
    val itemsCount: Long,
) {
    /**
     * Inside buildString the receiver is the StringBuilder, so each value is reached through the
     * entity's labelled this; nullable values go through append(Any?) and print as null.
     */
    public override fun toString(): String = buildString {
        append("DistributionDocumentViewEntity(")
        // documentId appears as id, and all labels follow the snake_case column names except
        // itemsCount, so output starts like DistributionDocumentViewEntity(id=...,
        // document_type=2, payment_document_type=null, ...
        append("id=").append(this@DistributionDocumentViewEntity.documentId).append(", ")
        append("document_type=").append(this@DistributionDocumentViewEntity.documentType).append(", ")
        append("payment_document_type=").append(this@DistributionDocumentViewEntity.paymentDocumentType).append(", ")
        append("document_number=").append(this@DistributionDocumentViewEntity.documentNumber).append(", ")
        append("date=").append(this@DistributionDocumentViewEntity.date).append(", ")
        append("barcode=").append(this@DistributionDocumentViewEntity.barcode).append(", ")
        append("reference=").append(this@DistributionDocumentViewEntity.reference).append(", ")
        append("price_total_incl_vat=").append(this@DistributionDocumentViewEntity.priceTotalInclVat).append(", ")
        append("currency=").append(this@DistributionDocumentViewEntity.currency).append(", ")
        // The list prints through its own toString, e.g. [1, 2], and date above prints through
        // Instant's toString.
        append("allowed_payment_types=").append(this@DistributionDocumentViewEntity.allowedPaymentTypes).append(", ")
        append("items_quantity_confirmation=").append(this@DistributionDocumentViewEntity.itemsQuantityConfirmation)
                .append(", ")
        append("text1=").append(this@DistributionDocumentViewEntity.text1).append(", ")
        append("text2=").append(this@DistributionDocumentViewEntity.text2).append(", ")
        append("text3=").append(this@DistributionDocumentViewEntity.text3).append(", ")
        append("text_long1=").append(this@DistributionDocumentViewEntity.textLong1).append(", ")
        append("implementation_partner_id=").append(this@DistributionDocumentViewEntity.implementationPartnerId)
                .append(", ")
        append("order_value=").append(this@DistributionDocumentViewEntity.orderValue).append(", ")
        append("itemsCount=").append(this@DistributionDocumentViewEntity.itemsCount)
        append(")")
    }
}
