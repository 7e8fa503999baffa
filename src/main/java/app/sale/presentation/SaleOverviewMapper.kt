package app.sale.presentation

import android.graphics.Color.parseColor
import android.net.Uri
import androidx.compose.ui.graphics.Color
import app.bill.BillItem
import app.catalog2.CatalogItem
import app.catalog2.BillItem.SaleItem
import app.flow.roundTo
import app.format.FormatDoubleUseCase
import app.provider.articles.Article
import app.provider.articles.ArticleGroup
import app.provider.articles.Price
import java.text.NumberFormat

object SaleOverviewMapper {

    // Articles of the group with the given id, sorted and led by a back button.
    fun sectionsForBill(
        groupedArticles: Map<ArticleGroup?, List<Article>>,
        parentGroup: Long?
    ): List<CatalogItem> {
        // A null parentGroup selects the null key, which holds articles without a group.
        val nonNullGroup = groupedArticles.keys.find { it?.id == parentGroup }
        // A missing list gives an empty result; otherwise BackButtonItem is inserted after
        // sorting, so it always leads.
        return groupedArticles[nonNullGroup]?.map { article ->
            article.toSaleItem()
        }
            ?.sortedWith(CatalogItem.SORT_ORDER)
            ?.toMutableList<CatalogItem>()
            ?.apply { add(0, CatalogItem.BackButton) }
            ?: emptyList()
    }

    /**
     * A malformed or null buttonColor leaves no background.
     */
    private fun ArticleGroup.toSectionHeader(): CatalogItem.NamedCatalogItem.Group {
        return CatalogItem.NamedCatalogItem.Group(
            id = id,
            name = name,
            order = order,
            image = image?.let { Uri.parse(it) },
            itemsCount = itemsCount,
            color = buttonColor?.let { runCatching { Color(parseColor(it)) }.getOrNull() }
        )
    }

    /**
     * Named groups report their stored itemsCount, while the null group counts its own list.
     * Sorting makes the map's order irrelevant.
     */
    fun Map<ArticleGroup?, List<Article>>.toSections(): List<CatalogItem> {
        return mutableListOf<CatalogItem>().apply {
            for (group in this@toSections) {
                if (group.key != null) {
                    addAll(listOf(group.key!!.toSectionHeader()))
                } else {
                    addAll(
                        listOf(
                            CatalogItem.UncategorizedGroup(
                                itemsCount = group.value.size
                            )
                        )
                    )
                }
            }
        }.sortedWith(CatalogItem.SORT_ORDER)
    }


    @Suppress("DEPRECATION")
    fun Article.toSaleItem(): CatalogItem.NamedCatalogItem.Item {
        // The label falls back to fullName when shortName is null. Only the first price and
        // barcode are used, and more than one barcode flags modifiers. An article without a price
        // throws, as the catalogue item shows one.
        return CatalogItem.NamedCatalogItem.Item(
            articleId = id,
            name = shortName ?: fullName,
            color = buttonColor?.let { runCatching { Color(parseColor(it)) }.getOrNull() },
            order = order,
            image = image?.let { Uri.parse(it) },
            plu = plu,
            price = prices.first(),
            hasMultipleVariants = barcodes.size > 1,
            ean = barcodes.firstOrNull()?.ean,
            type = type,
            measureUnit = measureUnit
        )
    }

    // Groups the articles by their group and stores each group's article count on its key.
    fun List<Article>.groupByHeader(): Map<ArticleGroup?, List<Article>> {
        val groups = groupBy { it.group }
        return groups.mapKeys { (group, items) ->
            group?.withItemsCount(items.size)
        }
    }

    /**
     * A null plu becomes an empty string. The secondary VAT rate is shown, with a percent sign,
     * only when isVatGroupSecondaryPresent.
     */
    fun toSummary(
        bill: BillItem,
        isSelected: Boolean,
        quantityForWeight: Double?
    ) = SaleItem(
        billItemId = bill.id,
        plu = bill.plu ?: "",
        articleId = bill.articleId,
        name = bill.name,
        // The bill item's own unit price: no price list entry, code or barcode characteristics.
        unitPrice = Price(priceId = 0, priceInclVat = bill.unitPriceInclVat, isNetto = bill.isNetto, priceCodeId = null, ean = null, barcodeChar1 = null, barcodeChar2 = null),
        finalPrice = bill.totalSumInclDisc,
        quantity = bill.quantity,
        measureUnit = bill.measureUnit,
        selected = isSelected,
        vatGroupIndex = bill.vatGroupIndex,
        type = bill.articleType,
        reference = bill.reference,
        allDiscounts = bill.allDiscounts,
        ean = bill.ean,
        characteristic1 = bill.characteristic1,
        characteristic2 = bill.characteristic2,
        serialNumber = bill.serialNumber,
        parentBillItemId = bill.parentId,
        originalQuantityFormatted = quantityForWeight?.let {
            // Without a measure unit, two decimals and an empty suffix are used, leaving a
            // trailing space; the default locale picks the separator.
            val suffix = bill.measureUnit?.name ?: ""
            "${NumberFormat.getInstance().format(roundTo(bill.measureUnit?.decimalPlaces ?: 2, it))} $suffix"
        },
        // The item's rate is the secondary VAT rate when the item carries one.
        vat = bill.vatGroupRate
            .takeIf { bill.isVatGroupSecondaryPresent }
            ?.let { vatGroupSecondaryRate ->
                "${FormatDoubleUseCase.formatDouble(vatGroupSecondaryRate, true)}%"
            },
        notes = bill.notes
    )
}
