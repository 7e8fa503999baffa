/*
 * One document line with optional name and article, unit and VAT ids, quantity and VAT-inclusive
 * prices.
 */
package app.document

data class DocumentItem(
    val name: String?,
    val article: String?,
    val measureUnitId: Int,
    val vatId: Int,
    val quantity: Double,
    val priceInclVat: Double,
    val priceTotalInclVat: Double,
)
