package app.sale.presentation

import android.graphics.Color.parseColor
import android.net.Uri
import androidx.compose.ui.graphics.Color
import app.bill.BillItem
import app.catalog2.CatalogItem
import app.catalog2.SaleOverviewItem.SaleItem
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
            ?.apply { add(0, CatalogItem.BackButtonItem) }
            ?: emptyList()
    }

    /**
     * parseColor throws IllegalArgumentException on a malformed color string; a null buttonColor
     * leaves no background.
     */
    private fun ArticleGroup.toSectionHeader(): CatalogItem.NamedCatalogItem.CatalogGroup {
        return CatalogItem.NamedCatalogItem.CatalogGroup(
            id = id,
            text = name,
            order = order,
            image = image?.let { Uri.parse(it) },
            itemCount = itemsCount,
            backGroundColor = buttonColor?.let { Color(parseColor(it)) }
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
                            CatalogItem.UncategorizedGroupItem(
                                itemCount = group.value.size
                            )
                        )
                    )
                }
            }
        }.sortedWith(CatalogItem.SORT_ORDER)
    }


    @Suppress("DEPRECATION")
    private fun Article.toSaleItem(): CatalogItem.NamedCatalogItem.CatalogArticleItem {
        // The label falls back to fullName when shortName is null. Only the first price and
        // barcode are used, and more than one barcode flags modifiers.
        return CatalogItem.NamedCatalogItem.CatalogArticleItem(
            id = id,
            text = shortName ?: fullName,
            backGroundColor = buttonColor?.let { Color(parseColor(it)) },
            order = order,
            image = image?.let { Uri.parse(it) },
            plu = plu,
            price = prices.firstOrNull(),
            hasModifiers = barcodes.size > 1,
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
        id = bill.id,
        plu = bill.plu ?: "",
        articleId = bill.articleId,
        fullName = bill.name,
        price = Price(price = bill.unitPriceInclVat, isNetto = bill.isNetto),
        priceTotal = bill.totalSumInclDisc,
        quantity = bill.quantity,
        measureUnit = bill.measureUnit,
        isSelected = isSelected,
        vatGroupIndex = bill.vatGroupIndex,
        articleType = bill.articleType,
        reference = bill.reference,
        allDiscounts = bill.allDiscounts,
        ean = bill.ean,
        modifierDescription1 = bill.characteristic1,
        modifierDescription2 = bill.characteristic2,
        serialNumber = bill.serialNumber,
        parentId = bill.parentId,
        weight = quantityForWeight?.let {
            // Without a measure unit, two decimals and an empty suffix are used, leaving a
            // trailing space; the default locale picks the separator.
            val suffix = bill.measureUnit?.name ?: ""
            "${NumberFormat.getInstance().format(it.roundTo(bill.measureUnit?.decimalPlaces ?: 2))} $suffix"
        },
        vatGroupSecondaryRate = bill.vatGroupSecondaryRate
            .takeIf { bill.isVatGroupSecondaryPresent }
            ?.let { vatGroupSecondaryRate ->
                "${FormatDoubleUseCase.format(vatGroupSecondaryRate, true)}%"
            },
        notes = bill.notes
    )
}
