/*
 * Holds one article's catalog data as an immutable value: ids, names, prices, barcodes, grouping,
 * VAT group indexes and display settings. Equality and copy come from the data class, so articles
 * with equal fields compare equal.
 */
package app.provider.articles

import app.text.TextBlock
import vat.VatGroup

data class Article(
    val id: ArticleId,
    val plu: String,
    val fullName: String,
    val shortName: String?,
    val prices: List<Price>,
    val barcodes: List<Barcode>,
    val type: ArticleType?,
    val group: ArticleGroup?,
    val measureUnit: MeasureUnit,
    val vatGroupIndex: VatGroup.VatGroupIndex,
    val vatGroupSecondaryIndex: VatGroup.VatGroupIndex?,
    val order: Int,
    val isNetto: Boolean,
    val pairedPlus: List<String>,
    val image: String?,
    val imageId: String?,
    val text1: String?,
    val serialNumberRequired: Boolean,
    val predefinedNotesListId: TextBlock.TextBlockId?,
    val maxSaleQuantity: Double?,
    val buttonColor: String?
) {
    /**
     * Keeps the Long id typed apart from plain numbers, and kotlinx.serialization can serialize
     * it.
     */
    @kotlinx.serialization.Serializable
    @JvmInline
    value class ArticleId(
        val value: Long
    )
}
