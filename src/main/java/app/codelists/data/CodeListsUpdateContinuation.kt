/*
 * Writes a downloaded code-list snapshot into the local database inside one transaction. It first
 * clears old rows: either all catalogue tables, or only the articles of other article lists. It
 * then loads measure units, article group types, article groups and article types, deleting
 * inactive entries and inserting active ones. Last, it replaces each incoming article together
 * with its barcodes, prices, paired articles, sets and set items. Every step goes through the
 * receiver's `database` query objects, and `codeNames` supplies the image names for groups and
 * articles.
 */
package app.codelists.data

import app.articlegroup.ArticleGroupTypeDto
import app.articles.dto.ArticleDto
import app.billing2.ArticleEntity
import app.billing2.ArticleGroupEntity
import app.billing2.ArticleGroupTypeEntity
import app.billing2.ArticleSetEntity
import app.billing2.ArticleSetItemEntity
import app.billing2.ArticleTypeEntity
import app.billing2.BarcodeEntity
import app.billing2.MeasureUnitEntity
import app.billing2.PairedArticleEntity
import app.billing2.PriceEntity
import app.measureunits.MeasureUnitDto
import app.provider.articles.ArticleImageKey
import app.provider.articles.ArticleImageKey.ArticleImageType
import quarenex.model.ArticleGroupDto
import articletypes.ArticleTypeDto

/**
 * Extension on the data source so it can reach `database`. `clearAll` picks a full wipe or a
 * narrower cleanup, `listId` is stamped on every inserted article, and `articleGroupTypes` may be
 * null to leave group types untouched. `codeNames` maps image keys to stored image names, and a
 * missing key leaves the image column null.
 */
internal suspend fun CodeListsLocalDataSource.codeListsUpdate(
  clearAll: Boolean,
  listId: Long,
  measureUnits: List<MeasureUnitDto>,
  articleGroupTypes: List<ArticleGroupTypeDto>?,
  quareNex: List<ArticleGroupDto>,
  articleTypes: List<ArticleTypeDto>,
  articles: List<ArticleDto>,
  codeNames: Map<ArticleImageKey, String>
) {
  // With SQLDelight, an exception thrown by any query in this block rolls back all the deletes and
  // inserts together, so readers never see a half-written catalogue. `noEnclosing = false` allows
  // the block to join a transaction that is already open.
  database.transaction(noEnclosing = false) {
    // Full wipe. Barcodes, prices, paired articles, set items and sets are deleted before the
    // articles they belong to. Article group types are not part of this list.
    if (clearAll) {
      val measureUnitQueries = database.measureUnitQueries
      measureUnitQueries.deleteMeasureUnits()
      val articleGroupQueries = database.articleGroupQueries
      articleGroupQueries.deleteQuareNex()
      val articleTypeQueries = database.articleTypeQueries
      articleTypeQueries.deleteArticleTypes()
      val barcodeQueries = database.barcodeQueries
      barcodeQueries.deleteBarcodes()
      val priceQueries = database.priceQueries
      priceQueries.deletePrices()
      val pairedArticleQueries = database.pairedArticleQueries
      pairedArticleQueries.deletePairedArticles()
      val articleSetItemQueries = database.articleSetItemQueries
      articleSetItemQueries.deleteArticleSetItems()
      val articleSetQueries = database.articleSetQueries
      articleSetQueries.deleteArticleSets()
      val articleQueries = database.articleQueries
      articleQueries.deleteArticles()
    } else {
      // Drops articles that belong to any other articles list
      val articleQueries = database.articleQueries
      val articlesListId = listId
      // The current list's own articles stay; each one that arrives again is replaced by the
      // per-article delete further down.
      articleQueries.deleteOtherArticles(articlesListId)
    }

    // Measure units are inserted as given; no `active` flag is checked here.
    measureUnits.forEach(fun(measureUnit) {
      val measureUnitDatabase = database
      val measureUnitQueries = measureUnitDatabase.measureUnitQueries
      val idOutput = measureUnit.id
      val nameOutput = measureUnit.name
      val decimalPlacesOutput = measureUnit.decimalPlaces
      val defaultValueOutput = measureUnit.defaultValue
      val typeOutput = measureUnit.type
      val measureUnitEntity = MeasureUnitEntity(idOutput, nameOutput, decimalPlacesOutput, defaultValueOutput, typeOutput)
      measureUnitQueries.insertMeasureUnit(measureUnitEntity)
    })
    // A null list skips group types entirely, while an empty list does the same with nothing to
    // iterate.
    if (articleGroupTypes != null) {
      articleGroupTypes.forEach(fun(groupType) {
        // Only an explicit `false` deletes the type. With `active` null the comparison is false,
        // so the type is inserted, the same as with `true`.
        if (groupType.active == false) {
          val groupTypeDatabase = database
          val groupTypeQueries = groupTypeDatabase.articleGroupTypeQueries
          val articleTypeIdOutput = groupType.id
          val groupTypeId = articleTypeIdOutput
          groupTypeQueries.deleteArticleGroupType(groupTypeId)
        } else {
          run(fun() {
            val groupTypeDatabase = database
            val groupTypeQueries = groupTypeDatabase.articleGroupTypeQueries
            val nameOutput = groupType.name
            val articleTypeIdOutput = groupType.id
            val groupTypeName = nameOutput
            val groupTypeId = articleTypeIdOutput
            val buttonColor = groupType.buttonColor
            val favoriteOrder = groupType.favoriteOrder
            // The constructor argument order is favoriteOrder, id, name, buttonColor, which
            // differs from the order in which the values are read above.
            val groupTypeEntity = ArticleGroupTypeEntity(favoriteOrder, groupTypeId, groupTypeName, buttonColor)
            groupTypeQueries.insertArticleGroupType(groupTypeEntity)
          })
        }
      })
    }
    // Same rule as for group types: `active == false` deletes by id, and anything else, including
    // null, inserts.
    quareNex.forEach(fun(articleGroup) {
      if (articleGroup.active == false) {
        val groupDatabase = database
        val groupQueries = groupDatabase.articleGroupQueries
        groupQueries.deleteArticleGroup(articleGroup.id)
      } else {
        val groupIdOutput = articleGroup.id
        val groupIdText = groupIdOutput.toString()
        // Group images are keyed by the group id as text plus `ArticleImageType.Group`. For
        // example, group id 12 looks up key ("12", Group), and if `codeNames` has no such entry
        // `imageName` is null.
        val imageKey = ArticleImageKey(groupIdText, ArticleImageType.Group)
        val imageName = codeNames[imageKey]
        val groupDatabase = database
        val groupQueries = groupDatabase.articleGroupQueries
        val orderOutput = articleGroup.favoriteOrder
        val typeIdOutput = articleGroup.typeId
        val idOutput = articleGroup.id
        val nameOutput = articleGroup.name
        val buttonColorOutput = articleGroup.buttonColor
        val imageNameOutput = imageName
        val groupEntity = ArticleGroupEntity(orderOutput, idOutput, typeIdOutput, nameOutput, buttonColorOutput, imageNameOutput)
        groupQueries.insertArticle_group(groupEntity)
      }
    })
    articleTypes.forEach(fun(articleType) {
      // Only an explicit `false` deletes, so an article type whose `active` is null is inserted.
      if (articleType.active == false) {
        val typeDatabase = database
        val typeQueries = typeDatabase.articleTypeQueries
        val idOutput = articleType.id
        val typeId = idOutput
        typeQueries.deleteArticleType(typeId)
      } else {
        run(fun() {
          val typeDatabase = database
          val typeQueries = typeDatabase.articleTypeQueries
          val idOutput = articleType.id
          val baseTypeOutput = articleType.baseType
          val nameOutput = articleType.name
          val textOutput = articleType.text
          val isIntangibleOutput = articleType.isIntangible
          val isServiceOutput = articleType.isService
          val isProductOutput = articleType.isProduct
          val isMaterialOutput = articleType.isMaterial
          val isReturnablePackOutput = articleType.isReturnablePack
          val isWinPayoutOutput = articleType.isWinPayout
          val typeEntity = ArticleTypeEntity(idOutput, baseTypeOutput, nameOutput, textOutput, isIntangibleOutput, isServiceOutput, isProductOutput, isMaterialOutput, isReturnablePackOutput, isWinPayoutOutput)
          typeQueries.insertArticle_type(typeEntity)
        })
      }
    })
    // Every incoming article is handled as delete-then-maybe-insert, so the result does not depend
    // on whether a row already existed. If the same id appears twice in `articles`, the later
    // entry's data is what remains.
    articles.forEach(fun(article) {
      val articleIdOutput = article.id
      val articleDatabase = database
      val articleQueries = articleDatabase.articleQueries
      val articleId = articleIdOutput
      // The article row and all of its child rows are removed whatever the value of `active`. This
      // is what makes an inactive article disappear locally.
      articleQueries.deleteArticle(articleId)
      val barcodeDatabase = database
      val barcodeQueries = barcodeDatabase.barcodeQueries
      val barcodeArticleId = articleIdOutput
      val barcodeArticleIdValue = barcodeArticleId
      barcodeQueries.deleteArticleBarcodes(barcodeArticleIdValue)
      val priceDatabase = database
      val priceQueries = priceDatabase.priceQueries
      val priceArticleId = articleIdOutput
      val priceArticleIdValue = priceArticleId
      priceQueries.deleteArticlePrices(priceArticleIdValue)
      val pairedDatabase = database
      val pairedQueries = pairedDatabase.pairedArticleQueries
      val pairedArticleId = articleIdOutput
      val pairedArticleIdValue = pairedArticleId
      pairedQueries.deletePairedArticle(pairedArticleIdValue)
      val articleSetDatabase = database
      val articleSetQueries = articleSetDatabase.articleSetQueries
      val setsArticleId = articleIdOutput
      val setsArticleIdValue = setsArticleId
      // The set list must be read before `deleteArticleSet` runs. The set ids are needed
      // afterwards to delete each set's items, and once the sets are gone those ids can no longer
      // be queried.
      val articleSetList = articleSetQueries.getArticleSets(setsArticleIdValue).executeAsList()
      val setDeleteDatabase = database
      val setDeleteQueries = setDeleteDatabase.articleSetQueries
      val setDeleteArticleId = articleIdOutput
      val setDeleteArticleIdValue = setDeleteArticleId
      setDeleteQueries.deleteArticleSet(setDeleteArticleIdValue)
      // Items are removed per stored set id, so items of sets that the new data no longer contains
      // are cleared as well.
      articleSetList.forEach(fun(storedSet) {
        val setItemDatabase = database
        val setItemQueries = setItemDatabase.articleSetItemQueries
        val setIdOutput = storedSet.id
        val setId = setIdOutput
        setItemQueries.deleteItemsOfArticleSet(setId)
      })
      // Unlike groups and types, articles need `active == true` to be inserted. An article whose
      // `active` is null or false ends up deleted and is not re-added.
      if (article.active == true) {
        // Article images are keyed by PLU with `ArticleImageType.Item`, whereas group images are
        // keyed by numeric id. A PLU with no entry in `codeNames` gives a null image.
        val imageOutput = codeNames[ArticleImageKey(article.plu, ArticleImageType.Item)]
        val articleInsertDatabase = database
        val articleInsertQueries = articleInsertDatabase.articleQueries
        val idOutput = article.id
        val pluCodeOutput = article.plu
        val packageQuantityOutput = article.packageQuantity
        val fullNameOutput = article.fullName
        val shortNameOutput = article.shortName
        val text1Output = article.text1
        val text2Output = article.text2
        val text3Output = article.text3
        val groupIdOutput = article.groupId
        val vatGroupIndexOutput = article.vatGroupIndex
        val vatGroupSecondaryIndexOutput = article.vatGroupSecondaryIndex
        val measureUnitIdOutput = article.measureUnitId
        val textCodeList1IdOutput = article.textCodeList1Id
        val typeIdOutput = article.typeId
        val printOrderPrinterIdOutput = article.printOrderPrinterId
        val favoriteOutput = article.favorite
        val favoriteOrderOutput = article.favoriteOrder
        val recyclingFeeOutput = article.recyclingFee
        val printOrderEnabledOutput = article.printOrderEnabled
        val validFromOutput = article.validFrom
        val validToOutput = article.validTo
        val serialNumberRequiredOutput = article.serialNumberRequired
        val serialNumberMaskOutput = article.serialNumberMask
        // Each article is tagged with the list being loaded. `deleteOtherArticles` relies on this
        // column on later non-clearing updates.
        val articlesListIdOutput = listId
        val maxSaleQuantityOutput = article.maxSaleQuantity
        val buttonColorOutput = article.buttonColor
        // The image list is flattened into one string using `joinToString`'s default ", "
        // separator. For example, ["a.png", "b.png"] is stored as "a.png, b.png".
        val imageIdOutput = article.images.joinToString()
        val idValue = idOutput
        val pluCodeValue = pluCodeOutput
        val packageQuantityValue = packageQuantityOutput
        val fullNameValue = fullNameOutput
        val shortNameValue = shortNameOutput
        val text1Value = text1Output
        val text2Value = text2Output
        val text3Value = text3Output
        val groupIdValue = groupIdOutput
        val vatGroupIndexValue = vatGroupIndexOutput
        val vatGroupSecondaryIndexValue = vatGroupSecondaryIndexOutput
        val measureUnitIdValue = measureUnitIdOutput
        val textCodeList1IdValue = textCodeList1IdOutput
        val typeIdValue = typeIdOutput
        val printOrderPrinterIdValue = printOrderPrinterIdOutput
        val favoriteValue = favoriteOutput
        val favoriteOrderValue = favoriteOrderOutput
        val recyclingFeeValue = recyclingFeeOutput
        val printOrderEnabledValue = printOrderEnabledOutput
        val validFromValue = validFromOutput
        val validToValue = validToOutput
        val serialNumberRequiredValue = serialNumberRequiredOutput
        val serialNumberMaskValue = serialNumberMaskOutput
        val articlesListIdValue = articlesListIdOutput
        val maxSaleQuantityValue = maxSaleQuantityOutput
        val buttonColorValue = buttonColorOutput
        val imageIdValue = imageIdOutput
        val imageValue = imageOutput
        // ArticleEntity takes its arguments by position, so adding or moving a column means
        // keeping this call's order in step with the entity's constructor.
        val articleEntity = ArticleEntity(idValue, pluCodeValue, packageQuantityValue, fullNameValue, shortNameValue, text1Value, text2Value, text3Value, groupIdValue, vatGroupIndexValue, vatGroupSecondaryIndexValue, measureUnitIdValue, textCodeList1IdValue, typeIdValue, printOrderPrinterIdValue, favoriteValue, favoriteOrderValue, recyclingFeeValue, printOrderEnabledValue, validFromValue, validToValue, serialNumberRequiredValue, serialNumberMaskValue, articlesListIdValue, maxSaleQuantityValue, buttonColorValue, imageIdValue, imageValue)
        articleInsertQueries.insertArticle(articleEntity)
        // Child rows below are linked through this id rather than through any id carried inside
        // the child DTOs.
        val insertedArticleId = articleIdOutput
        article.barcodes.forEach(fun(barcode) {
          val barcodeInsertDatabase = database
          val barcodeInsertQueries = barcodeInsertDatabase.barcodeQueries
          val barcodeIdOutput = barcode.id
          val barcodeArticleIdOutput = insertedArticleId
          val eanOutput = barcode.ean
          val chr1Output = barcode.chr1
          val chr2Output = barcode.chr2
          val barcodeNameOutput = barcode.name
          val barcodeMeasureUnitIdOutput = barcode.measureUnitId
          val barcodePackageQuantityOutput = barcode.packageQuantity
          val serialNumberEnabledOutput = barcode.serialNumberEnabled
          val barcodeSerialNumberMaskOutput = barcode.serialNumberMask
          // A null `order` stays null; any other value is converted to Int before storage.
          val orderOutput = barcode.order?.toInt()
          val activeOutput = barcode.active
          val barcodeIdValue = barcodeIdOutput
          val barcodeArticleIdValue = barcodeArticleIdOutput
          val eanValue = eanOutput
          val chr1Value = chr1Output
          val chr2Value = chr2Output
          val barcodeNameValue = barcodeNameOutput
          val barcodeMeasureUnitIdValue = barcodeMeasureUnitIdOutput
          val barcodePackageQuantityValue = barcodePackageQuantityOutput
          val serialNumberEnabledValue = serialNumberEnabledOutput
          val barcodeSerialNumberMaskValue = barcodeSerialNumberMaskOutput
          val orderValue = orderOutput
          val activeValue = activeOutput
          // The barcode's own `active` value is stored as it is; inactive barcodes are still
          // inserted.
          val barcodeEntity = BarcodeEntity(barcodeIdValue, barcodeArticleIdValue, eanValue, chr1Value, chr2Value, barcodeNameValue, barcodeMeasureUnitIdValue, barcodePackageQuantityValue, serialNumberEnabledValue, barcodeSerialNumberMaskValue, orderValue, activeValue)
          barcodeInsertQueries.insertBarcode(barcodeEntity)
        })
        article.prices.forEach(fun(price) {
          val priceInsertDatabase = database
          val priceInsertQueries = priceInsertDatabase.priceQueries
          val priceIdOutput = price.id
          // The price is attached to the article being inserted, while `price.ean` is copied
          // across unchanged.
          val priceArticleIdOutput = insertedArticleId
          val priceEanOutput = price.ean
          val priceCodeIdOutput = price.priceCodeId
          val priceInclVatOutput = price.priceInclVat
          val originalPriceInclVatOutput = price.originalPriceInclVat
          val nettoOutput = price.netto
          val dateFromOutput = price.dateFrom
          val dateToOutput = price.dateTo
          val priceIdValue = priceIdOutput
          val priceArticleIdValue = priceArticleIdOutput
          val priceEanValue = priceEanOutput
          val priceCodeIdValue = priceCodeIdOutput
          val priceInclVatValue = priceInclVatOutput
          val originalPriceInclVatValue = originalPriceInclVatOutput
          val nettoValue = nettoOutput
          val dateFromValue = dateFromOutput
          val dateToValue = dateToOutput
          val priceEntity = PriceEntity(priceIdValue, priceArticleIdValue, priceEanValue, priceCodeIdValue, priceInclVatValue, originalPriceInclVatValue, nettoValue, dateFromValue, dateToValue)
          priceInsertQueries.insertPrice(priceEntity)
        })
        // Each paired article is stored as its PLU plus the owning article's id. Only the PLU is
        // kept, not any other field of the paired DTO.
        article.pairedArticles.map(fun(pairedArticle) {
          val pairedInsertDatabase = database
          val pairedInsertQueries = pairedInsertDatabase.pairedArticleQueries
          val pluOutput = pairedArticle.plu
          val pairedArticleIdOutput = insertedArticleId
          val pairedPluOutput = pluOutput
          val pairedOwnerIdOutput = pairedArticleIdOutput
          val pairedPluValue = pairedPluOutput
          val pairedOwnerIdValue = pairedOwnerIdOutput
          val pairedArticleEntity = PairedArticleEntity(pairedPluValue, pairedOwnerIdValue)
          pairedInsertQueries.insertPairedArticle(pairedArticleEntity)
        })
        // Each set row is inserted before its items, and the items refer to it by the set id.
        article.sets.forEach(fun(articleSetDto) {
          val setInsertDatabase = database
          val setInsertQueries = setInsertDatabase.articleSetQueries
          val setIdOutput = articleSetDto.id
          val levelOrderOutput = articleSetDto.levelOrder
          val levelNameOutput = articleSetDto.levelName
          val setArticleIdOutput = insertedArticleId
          val setIdValue = setIdOutput
          val levelOrderValue = levelOrderOutput
          val levelNameValue = levelNameOutput
          val setArticleIdValue = setArticleIdOutput
          val articleSetEntity = ArticleSetEntity(setIdValue, levelOrderValue, levelNameValue, setArticleIdValue)
          setInsertQueries.insertArticleSet(articleSetEntity)
          val articleSet = articleSetDto
          articleSet.items.forEach(fun(setItem) {
            val setItemInsertDatabase = database
            val setItemInsertQueries = setItemInsertDatabase.articleSetItemQueries
            val itemPluOutput = setItem.articlePlu
            val groupNumberOutput = setItem.articleGroupNumber
            val quantityOutput = setItem.quantity
            // Items take the id from the DTO set that is being iterated, which is the same id just
            // written in `ArticleSetEntity`. Items therefore match the set whose cleanup above
            // also deletes them by that id.
            val articleSetIdOutput = articleSet.id
            val itemPluValue = itemPluOutput
            val groupNumberValue = groupNumberOutput
            val quantityValue = quantityOutput
            val articleSetIdValue = articleSetIdOutput
            val articleSetItemEntity = ArticleSetItemEntity(itemPluValue, groupNumberValue, quantityValue, articleSetIdValue)
            setItemInsertQueries.insertArticleSetItem(articleSetItemEntity)
          })
        })
      }
    })
  }
}
