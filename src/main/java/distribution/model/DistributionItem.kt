/*
 * Describes one line of a distribution document: what was sold or returned, how much, its prices
 * and its VAT group.
 */
package distribution.model

import app.provider.articles.MeasureUnit
import vat.VatGroup.VatGroupIndex

data class DistributionItem(
    val id: DistributionItemId,
    val name: String,
    val article: String?,
    val measureUnit: MeasureUnit?,
    val isReturn: Boolean,
    val quantity: Double,
    val priceInclVat: Double,
    val priceTotalInclVat: Double,
    val vatGroupIndex: VatGroupIndex,
    val documentCancellationReference: String?
) {
    /** The item's row id. */
    @JvmInline
    value class DistributionItemId(val value: Long)
}
