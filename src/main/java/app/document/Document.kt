/*
 * Immutable document record holding a raw numeric type code, optional identifiers, a VAT-inclusive
 * total and its line items.
 */
package app.document

data class Document(
    val id: Int,
    val documentType: Int,
    val uId: String?,
    val reference: String?,
    val priceTotalInclVat: Double,
    val items: List<DocumentItem>,
    val hasPairedDocuments: Boolean,
)
