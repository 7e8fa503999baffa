/*
 * Holds one price for an article and its EAN, with an optional price code, VAT-inclusive amounts,
 * a net flag, and an optional validity window.
 */
package app.billing2

import kotlinx.datetime.Instant

data class PriceEntity(

    val id: Long,

    val article_id: Long,

    val ean: String,

    val price_code_id: Short?,

    val price_incl_vat: Double,

    val original_price_incl_vat: Double?,

    val netto: Boolean?,

    val date_from: Instant?,

    val date_to: Instant?,
) {
    class Adapter
}
