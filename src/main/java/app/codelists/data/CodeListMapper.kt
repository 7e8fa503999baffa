/*
 * Turns rows from the article view, where one article id can repeat across rows that differ in
 * price, barcode or paired article, into Article domain objects. Rows are first grouped by article
 * id. Each group is then collapsed: prices, barcodes and paired PLUs are gathered from all of its
 * rows, while every other field comes from its first row. The groups keep the order in which each
 * id first appears, since mutableMapOf keeps insertion order.
 */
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
 * single() throws when the rows hold no article or more than one distinct id, so callers must pass
 * the rows of exactly one article.
 */
fun List<ArticleViewEntity>.toCodeList(): Article {
    return groupByCodeListId().toDomain().single()
}

/**
 * Empty input gives an empty list.
 */
fun List<ArticleViewEntity>.toDomainList(): List<Article> {
    return groupByCodeListId().toDomain()
}

/**
 * Rows keep their original order inside each group; e.g. rows with ids 7, 3, 7 give {7: [first,
 * third], 3: [second]}.
 */
fun List<ArticleViewEntity>.groupByCodeListId(): Map<Long, List<ArticleViewEntity>> {
    val result = mutableMapOf<Long, MutableList<ArticleViewEntity>>()

    forEach { article ->
        val key = article.id

        // The put below is only needed the first time an id is seen; later it stores the same list
        // again.
        val existingList = result[key] ?: mutableListOf()
        existingList.add(article)
        result[key] = existingList
    }

    return result
}

private fun Map<Long, List<ArticleViewEntity>>.toDomain(): List<Article> = entries.map { (key, group) ->
    val firstGroup = group.first()

    // Deduplicates by the price id and EAN pair, so a price joined with two EANs yields two Price
    // entries; a null netto flag becomes false.
    val prices = group.distinctBy { it.price_id to it.ean }
        .map { price ->
            Price(
                priceId = price.price_id,
                priceInclVat = price.price_incl_vat,
                isNetto = price.price_netto ?: false,
                priceCodeId = price.price_code_id,
                ean = price.ean,
                barcodeChar1 = price.barcode_chr_1,
                barcodeChar2 = price.barcode_chr_2,

            )
        }

    val articleType = firstGroup.run {
        // The type is built only when all of these fields are present, and a single missing one
        // makes the type null; name and text are passed as they are.
        if (type_id != null && type_base_type != null && type_intangible != null && type_service != null && type_product != null && type_material != null && type_returnable_pack != null && type_win_payout != null) {
            ArticleType(
                articleTypeId = type_id,
                baseType = type_base_type,
                name = type_name,
                text = type_text,
                isIntangible = type_intangible,
                isService = type_service,
                isProduct = type_product,
                isMaterial = type_material,
                isReturnablePack = type_returnable_pack,
                isWinPayout = type_win_payout,
            )
        } else {
            null
        }
    }

    val articleGroup = firstGroup.run {
        // Both the group and its nested type need their id, name and favorite order; itemsCount is
        // always 0 here.
        if (group_id != null && group_name != null && group_favorite_order != null) {

            val type = if (group_type_id != null && group_type_name != null && group_type_favorite_order != null) {
                ArticleGroupType(
                    id = group_type_id,
                    name = group_type_name,
                    order = group_type_favorite_order,
                    buttonColor = group_type_button_color,
                )
            } else {
                null
            }

            ArticleGroup(
                id = group_id,
                name = group_name,
                order = group_favorite_order,
                itemsCount = 0,
                image = group_image,
                buttonColor = group_button_color,
                type = type,
            )
        } else {
            null
        }
    }

    // The measure unit is read from the first row only, and its type is resolved through
    // fromValue.
    val measureUnit = MeasureUnit(
        measureUnitId = MeasureUnit.MeasureUnitId(firstGroup.measure_unit_id),
        name = firstGroup.measure_unit_name,
        decimalPlaces = firstGroup.measure_unit_decimal_places,
        defaultValue = firstGroup.measure_unit_default_value,
        type = MeasureUnit.MeasureUnitType.fromValue(firstGroup.measure_unit_type),
    )

    // Barcodes are deduplicated by barcode id and rows lacking an id or EAN are dropped, so rows
    // without a barcode add nothing; null paired PLUs are dropped too, and isNetto is true only
    // when the first row's flag is true.
    Article(
        id = Article.ArticleId(key),
        plu = firstGroup.plu,
        fullName = firstGroup.full_name,
        shortName = firstGroup.short_name,
        prices = prices,
        barcodes = group.distinctBy { it.barcode_id }
            .mapNotNull { barcodeEntity ->
                Barcode(
                    barcodeId = barcodeEntity.barcode_id ?: return@mapNotNull null,
                    ean = barcodeEntity.ean ?: return@mapNotNull null,
                    packageQuantity = (barcodeEntity.barcode_package_quantity)?.toInt(),
                    measureUnitId = barcodeEntity.barcode_measure_unit_id?.let { MeasureUnit.MeasureUnitId(it) },
                    serialNumberRequired = barcodeEntity.barcode_serial_number_required,
                )
            },
        type = articleType,
        group = articleGroup,
        measureUnit = measureUnit,
        vatGroupIndex = VatGroup.VatGroupIndex(firstGroup.vat_group_index),
        vatGroupSecondaryIndex = firstGroup.vat_group_secondary_index?.let { VatGroup.VatGroupIndex(it) },
        order = firstGroup.favorite_order,
        isNetto = firstGroup.price_netto == true,
        pairedPlus = group.distinctBy { it.paired_article_plu }.mapNotNull { it.paired_article_plu },
        image = firstGroup.image,
        text1 = firstGroup.text_1,
        // An article without images is stored with an empty image id: it has no image to fetch.
        imageId = firstGroup.image_id?.ifEmpty { null },
        serialNumberRequired = firstGroup.serial_number_required,
        predefinedNotesListId = firstGroup.text_code_list_1_id?.let { TextBlock.TextBlockId(it.toLong()) },
        maxSaleQuantity = firstGroup.max_sale_quantity,
        buttonColor = firstGroup.button_color,

        )
}
