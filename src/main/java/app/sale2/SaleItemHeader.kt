/*
 * Display strings for a sale item's header, with optional fields defaulting to null.
 */
package app.sale2

data class SaleItemHeader(
    val name: String,
    val unitPrice: String,
    val plu: String? = null,
    val quantity: String? = null,
    val ean: String? = null,
)
