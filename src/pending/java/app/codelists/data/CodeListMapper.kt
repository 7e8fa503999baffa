package app.codelists.data

import app.billing2.ArticleViewEntity
import app.provider.articles.Article
import app.provider.articles.ArticleGroup
import app.provider.articles.ArticleGroupType
import app.provider.articles.ArticleType
import app.provider.articles.Barcode
import app.provider.articles.MeasureUnit
import app.provider.articles.Price
import app.text.TextBlock
import vat.VatGroup

/**
 * Expects rows of exactly one article id. single() throws for zero ids or several.
 */
fun List<ArticleViewEntity>.toCodeList(): Article {
    return groupByCodeListId().toDomain().single()
}

fun List<ArticleViewEntity>.toDomainList(): List<Article> {
    return groupByCodeListId().toDomain()
}

/**
 * Rows with the same id end up in one list. mutableMapOf keeps insertion order, so articles come
 * out in the order each id first appears.
 */
fun List<ArticleViewEntity>.groupByCodeListId(): Map<Long, List<ArticleViewEntity>> {
    val result = mutableMapOf<Long, MutableList<ArticleViewEntity>>()

    forEach { article ->
        val key = article.id

        val existingList = result[key] ?: mutableListOf()
        existingList.add(article)
        result[key] = existingList
    }

    return result
}

/**
 * Each group has at least one row, so first() cannot throw. Per-article fields are read from the
 * first row only.
 */
private fun Map<Long, List<ArticleViewEntity>>.toDomain(): List<Article> = entries.map { (key, group) ->
    val firstGroup = group.first()

    // A joined row repeats per barcode and paired article, so prices are deduplicated by (priceId,
    // ean). A missing priceNetto counts as not net.
    val prices = group.distinctBy { it.priceId to it.ean }
        .map { price ->
            Price(
                id = price.priceId,
                value = price.priceInclVat,
                isNetPrice = price.priceNetto ?: false,
                priceCode = price.priceCodeId,
                ean = price.ean,
                chr1 = price.barcodeChr1,
                chr2 = price.barcodeChr2,

            )
        }

    val articleType = firstGroup.run {
        // A type is built only when every flag is present. Any missing flag drops the whole type
        // to null. Name and text may still be null.
        if (typeId != null && typeBaseType != null && typeIntangible != null && typeService != null && typeProduct != null && typeMaterial != null && typeReturnablePack != null && typeWinPayout != null) {
            ArticleType(
                articleTypeId = typeId,
                baseType = typeBaseType,
                name = typeName,
                text = typeText,
                isIntangible = typeIntangible,
                isService = typeService,
                isProduct = typeProduct,
                isMaterial = typeMaterial,
                isReturnablePack = typeReturnablePack,
                isWinPayout = typeWinPayout,
            )
        } else {
            null
        }
    }

    val articleGroup = firstGroup.run {
        // A group needs id, name and order. Its type is built separately and becomes null unless
        // its own three fields are present. itemsCount is always 0 here.
        if (groupId != null && groupName != null && groupFavoriteOrder != null) {

            val type = if (groupTypeId != null && groupTypeName != null && groupTypeFavoriteOrder != null) {
                ArticleGroupType(
                    id = groupTypeId,
                    name = groupTypeName,
                    order = groupTypeFavoriteOrder,
                    buttonColor = groupTypeButtonColor,
                )
            } else {
                null
            }

            ArticleGroup(
                id = groupId,
                name = groupName,
                order = groupFavoriteOrder,
                itemsCount = 0,
                image = groupImage,
                buttonColor = groupButtonColor,
                type = type,
            )
        } else {
            null
        }
    }

    val measureUnit = MeasureUnit(
        measureUnitId = firstGroup.measureUnitId,
        name = firstGroup.measureUnitName,
        decimalPlaces = firstGroup.measureUnitDecimalPlaces,
        defaultValue = firstGroup.measureUnitDefaultValue,
        type = MeasureUnit.MeasureUnitType.fromValue(firstGroup.measureUnitType),
    )

    Article(
        id = key,
        plu = firstGroup.plu,
        fullName = firstGroup.fullName,
        shortName = firstGroup.shortName,
        prices = prices,
        barcodes = group.distinctBy { it.barcodeId }
            .mapNotNull { barcodeEntity ->
                Barcode(
                    barcodeId = barcodeEntity.barcodeId ?: return@mapNotNull null,
                    ean = barcodeEntity.ean ?: return@mapNotNull null,
                    packageQuantity = (barcodeEntity.barcodePackageQuantity)?.toInt(),
                    measureUnitId = barcodeEntity.barcodeMeasureUnitId?.let { MeasureUnit.MeasureUnitId(it.toShort()) },
                    serialNumberRequired = barcodeEntity.barcodeSerialNumberRequired,
                )
            },
        type = articleType,
        group = articleGroup,
        measureUnit = measureUnit,
        vatGroupIndex = firstGroup.vatGroupIndex,
        vatGroupSecondaryIndex = firstGroup.vatGroupSecondaryIndex?.let { VatGroup.VatGroupIndex(it.toInt()) },
        order = firstGroup.favoriteOrder,
        isNetto = firstGroup.priceNetto == true,
        pairedPlus = group.distinctBy { it.pairedArticlePlu }.mapNotNull { it.pairedArticlePlu },
        image = firstGroup.image,
        text1 = firstGroup.text1,
        imageId = firstGroup.imageId,
        serialNumberRequired = firstGroup.serialNumberRequired,
        predefinedNotesListId = firstGroup.textCodeList1Id?.let { TextBlock.TextBlockId(it.toLong()) },
        maxSaleQuantity = firstGroup.maxSaleQuantity,
        buttonColor = firstGroup.buttonColor,

        )
}
