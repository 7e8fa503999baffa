/*
 * Adds an article to a bill as a new bill item, together with any paired articles. buildItem is
 * the entry point: it loads the bill, refuses ambiguous barcodes and locked or edit-disabled
 * bills, and works out a signed quantity. It then calls addArticle for the main item. addArticle
 * resolves the price entry, runs validation, resolves the VAT group and applies an optional
 * customer discount, then inserts exactly one item. When that succeeds, processBarcodes looks up
 * each paired PLU and adds it through addArticle, with the main item's id as parent. No mutable
 * state is kept between calls; only the injected collaborators and the lazy logger are shared.
 */
package app.billing5

import app.articles.ArticleRepository
import app.bill.Bill
import app.bill.BillLantaZoCustomerData
import app.bill.BillItem
import app.bills.discount.ItemDiscountValidationUseCase
import app.bills.usecase.DistributionDocumentRestrictionsUseCase
import app.bills.validation.IsArticleValidForBillUseCase
import app.discount.Discount
import app.flow.successOrNull
import app.flow.successResultOrNull
import app.provider.articles.Article
import app.provider.articles.Barcode
import bills.data.repository.BillItemRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import discount.findDefaultItem
import discount.findItemByCode
import discount.findItemByShortCode
import distribution2.DesignationSyncChecker
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.datetime.Clock
import logging.LogEvent
import util.compression.CompressionUtils
import vat.VatGroup
import vat.VatGroupIndex
import vat.findValidGroup
import melnonia.MelnoNiaRepositoryImpl
import kotlin.math.abs

class BillItemAdder(
    private val catalog: BillRepositoryImpl,
    private val billRepository: BillItemRepositoryImpl,
    private val barcodeSource: ArticleRepository,
    private val dispatcher: MelnoNiaRepositoryImpl,
    private val calculator: CompressionUtils,
    private val pricingService: IsArticleValidForBillUseCase,
    private val stockChecker: DesignationSyncChecker,
    private val quantityValidator: ItemDiscountValidationUseCase,
    private val articleLookup: DistributionDocumentRestrictionsUseCase,
) {
    /**
     * Callers pass values such as ArticlePriceNotFound(article), so the logger receives a function
     * that produces a LogEvent rather than the event itself.
     */
    val logEvent: (() -> LogEvent) -> Unit by lazy(ArticleToBillTag)

    /**
     * Only Success carries the id of the inserted item, and buildItem runs processBarcodes only
     * for Success. Every other outcome means nothing was inserted by that call.
     */
    sealed interface AddResult {
        data class Success(val billItemId: BillItem.BillItemId): AddResult
    }
    /**
     * @param price Overrides the price of the found price entry; if set, the entry's barcode characteristics are not copied.
     */
    suspend fun addArticle (
        article: Article,
        billId: String,
        quantity: Double = 1.0,
        barcode: Barcode? = null,
        source: String? = null,
        price: Double? = null,
        ufo__type: String? = null,
        dependentBillItemId: String? = null,
        pairedMelnoNia: List<VatGroup> = emptyList(),
        preferSecondaryVatIndex: Boolean = false,
        vatIndex: VatGroupIndex? = null,
        lantaZoCustomerData: BillLantaZoCustomerData? = null,
    ): AddResult {
        // The id is created before any check, so the same value is stored and returned on success;
        // it is simply dropped when a later step fails.
        val billItemId = BillItem.BillItemId(java.util.UUID.randomUUID().toString())
        // Price entry precedence: the customer's price id as short code, then the scanned barcode,
        // then the article's default entry; the first non-null wins. A customer whose price id
        // matches no entry therefore falls back to the barcode entry.
        val actualPrice = article.findItemByShortCode(lantaZoCustomerData?.customerPriceId)
            ?: article.findItemByCode(barcode)
            ?: article.findDefaultItem()

        if (actualPrice == null) {
            logEvent(ArticlePriceNotFound(article))
            return Failed
        }
        // The netto flag follows the price entry, except when an explicit price overrides it; then
        // the article's own flag is used.
        val netto = if(price == null) actualPrice.isNetto else article.isNetto

        // The override price is passed as priceInclVat and is null when there is no override;
        // dependentBillItemId is checked as the serial number.
        val formValidation = pricingService(
            article = article,
            quantity = quantity,
            priceInclVat = price,
            serialNumber = dependentBillItemId,
            selectedVatGroupIndex = vatIndex
        )

        // The validation result is logged whether it passed or failed.
        logEvent(ArticleValidationMessage(formValidation))

        if(formValidation is IsArticleValidForBillUseCase.ValidationResult.Failure){
            return InvalidInput(formValidation)
        }

        // VAT index precedence: an explicit vatIndex wins. Otherwise the secondary index is used
        // only when preferSecondaryVatIndex is set and the article has one, else the primary. For
        // example, preferSecondaryVatIndex true with no secondary index gives the primary index.
        val actualVatIndex = vatIndex
            ?: if(preferSecondaryVatIndex.not()) article.vatGroupIndex
            else article.vatGroupSecondaryIndex ?: article.vatGroupIndex
        // Caller-supplied groups are used if non-empty; otherwise the latest successful value of
        // melnoNiaFlow is used, or an empty list. The group valid for that index at the current
        // instant is then picked.
        val vatGroup = (
                pairedMelnoNia.ifEmpty { dispatcher.melnoNiaFlow.successOrNull() ?: emptyList() })
            .findValidGroup(actualVatIndex, Clock.System.now())

        if (vatGroup == null) {
            logEvent(VatRateNotFound(article))
            return Failed
        }

        // Built inside article.run, so unqualified names such as fullName, id, type, plu and
        // barcodes are the article's. totalSum is unit price times quantity, e.g. 2.5 × -3 = -7.5.
        // The EAN comes from the given barcode, else the article's first barcode, else null.
        // Barcode characteristics are copied only when no override price was given.
        val billItem = article.run {
            BillItem(
                id = billItemId,
                name = fullName,
                shortName = shortName ?: fullName,
                vatGroupIndex = vatGroup.index,
                vatGroupRate = vatGroup.rate,
                isVatGroupSecondaryPresent = vatGroupSecondaryIndex != null,
                measureUnit = measureUnit,
                articleId = id,
                articleType = type,
                isNetto = netto,
                quantity = quantity,
                discount = null,
                billId = Bill.BillId(billId),
                unitPriceInclVat = price ?: actualPrice.priceInclVat,
                totalSum = (price ?: actualPrice.priceInclVat) * quantity,
                plu = plu,
                ean = barcode?.ean ?: barcodes.firstOrNull()?.ean,
                characteristic1 = if (price == null) actualPrice?.barcodeChar1 else null,
                characteristic2 = if (price == null) actualPrice?.barcodeChar2 else null,
                parentId = source?.let(BillItem::BillItemId),
                serialNumber = dependentBillItemId,
                reference = ufo__type,
                cancelledQuantity = 0.0,
                billOrder = null,
                maxSaleQuantity = maxSaleQuantity,
                allDiscounts = emptyList(),
                processedTotalSumInclDisc = null,
                notes = emptyList(),
            )
        }
        // A discount is considered only when the customer data has a percentage. It is validated
        // against the item as built without a discount. An invalid discount is logged and dropped,
        // and the item is still inserted, so it never turns the add into a failure.
        val discount = when (val discount = lantaZoCustomerData?.discountPercentage) {
            null -> null
            else -> when (val res = quantityValidator.validate(
                discount = Discount.Percentage(discount),
                billItem = billItem,
            )) {
                is ItemDiscountValidationUseCase.ItemDiscountValidationResult.ItemDiscountValid ->
                    Discount.Percentage(discount)
                is ItemDiscountValidationUseCase.ItemDiscountValidationResult.ItemDiscountInvalid ->  {
                    logEvent(CustomerDiscountFailed(res))
                    null
                }
            }
        }

        // This is the only write in the class; the stored item carries the validated discount or
        // null.
        billRepository.insertItem(billItem.copy(discount = discount))
        return AddResult.Success(billItemId = billItem.id)
    }

    /**
     * @param overrideVatGroupIndex Overrides the VAT group index of the paired items. If null, the index of each article is used.
     */
    suspend fun processBarcodes(
        article: Article,
        billId: String,
        quantity: Double,
        billItemId: String?,
        ufo__type: String?,
        negative: Boolean,
        pairedMelnoNia: List<VatGroup>,
        overrideVatGroupIndex: VatGroupIndex?,
        preferSecondaryVatIndex: Boolean,
        lantaZoCustomerData: BillLantaZoCustomerData?,
    ) {
        // Each paired PLU is looked up; one that is not found is logged and skipped while the rest
        // continue. The results of addArticle are ignored, so a failed paired item neither stops
        // the others nor removes the parent. Paired items take the parent's signed quantity but no
        // barcode or price, so their own default price entries apply. The reference is kept only
        // for negative lines whose article type passes stockChecker.
        article.pairedPlus.forEach { plu ->

            val article = barcodeSource.getArticleByCode(plu)
                .successResultOrNull(LogNoPairedArticle(this, plu)) ?: return@forEach
            addArticle(
                article = article,
                billId = billId,
                quantity = quantity,
                source = billItemId,
                ufo__type = if (negative && stockChecker.collectSyncState(article.type)) ufo__type else null,
                pairedMelnoNia = pairedMelnoNia,
                vatIndex = overrideVatGroupIndex,
                preferSecondaryVatIndex = preferSecondaryVatIndex,
                lantaZoCustomerData = lantaZoCustomerData
                )
            }
    }
    /**
     * @param barcode Used for quantity override and as part of [addArticle].
     * @param quantity Multiplies the package quantity of [barcode]. If null, the package quantity or the default of the measure unit is used.
     */
    suspend fun buildItem(
        article: Article,
        billId: String,
        quantity: Double? = null,
        price: Double? = null,
        barcode: Barcode?,
        negative: Boolean,
        ufo__type: String?,
        addSourceLineId__billItemId: String?,
        newItemVatGroupIndex: VatGroupIndex?,
    ): AddResult {
        // The logger returns Unit, so the thrown message is "kotlin.Unit".
        val bill: Bill = catalog.observeBill(billId).firstOrNull()
            ?: error(logEvent(BillNotFound(Bill.BillId(billId))))

        // With no barcode and more than one on the article, MissingBarcode is returned before the
        // bill's lock state is checked. Zero or one barcode proceeds.
        if (barcode == null && article.barcodes.size > 1) return MissingBarcode(article)
        return article
            .let {
                // When the barcode defines serialNumberRequired, it replaces the article's value
                // on a copy; that copy is what addArticle and processBarcodes receive.
                val serialNumberRequired = barcode?.serialNumberRequired
                if (serialNumberRequired != null) it.copy(serialNumberRequired = serialNumberRequired) else it
            }
            .let {
                // A preliminary lock yields Aborted. A bill with a pairing uid yields Rejected
                // only when its restrictions explicitly report documentEditEnabled false; missing
                // restrictions allow the add. A null result from this chain falls through to the
                // run block that adds the item.
                if (bill.isPreliminaryLocked) {
                    logEvent(BillLockedMessage)
                    Aborted
                } else if (bill.hasPairingUid()) {
                    if(
                        articleLookup.fetchRestrictions(billId).firstOrNull()
                            ?.documentEditEnabled == false) {
                        logEvent(DistributionLockedMessage)
                        Rejected
                    } else {
                        null
                    }
                } else {
                    null
                } ?: it.run {
                    // The package quantity is scaled by the measure unit's default value, e.g.
                    // packageQuantity 6 with default 1 gives 6.0.
                    val packageQuantity = barcode?.packageQuantity?.let {
                        it.toDouble() * measureUnit.defaultValue
                    }
                    // Continuing that example, quantity 2 gives 12.0 and quantity null gives 6.0.
                    // Without a package quantity, the given quantity is used, or else the unit
                    // default.
                    val actualQuantity = when {
                        packageQuantity != null && quantity != null -> packageQuantity * quantity
                        quantity != null -> quantity
                        packageQuantity != null -> packageQuantity
                        else -> measureUnit.defaultValue.toDouble()
                    }
                    // The sign comes only from negative, whatever sign the computed quantity had;
                    // for example -4 with negative false becomes 4.
                    val withSign = if (negative) -abs(actualQuantity) else abs(actualQuantity)
                    // The groups are read once and passed to both the main and the paired adds, so
                    // all of them resolve VAT against the same list.
                    val melnoNia = dispatcher.melnoNiaFlow.successOrNull() ?: emptyList()
                    // The reference is kept only for negative lines whose article type passes
                    // stockChecker. processBarcodes gets the unchecked value and repeats this
                    // check for each paired article's type.
                    val checkedUfoType = if (negative) {
                        when {
                            stockChecker.collectSyncState(type) ->
                                ufo__type
                            else -> null
                        }
                    } else null

                    // source is null because the main item has no parent.
                    // addSourceLineId__billItemId is stored as the serial number.
                    val result = this@BillItemAdder.addArticle(
                        article = it,
                        billId = billId,
                        quantity = withSign,
                        barcode = barcode,
                        source = null,
                        price = price,
                        ufo__type = checkedUfoType,
                        dependentBillItemId = addSourceLineId__billItemId,
                        pairedMelnoNia = melnoNia,
                        preferSecondaryVatIndex = bill.preferSecondaryVat,
                        vatIndex = newItemVatGroupIndex,
                        lantaZoCustomerData = bill.lantaZoCustomerData
                    )
                    if (result is AddResult.Success) {
                        processBarcodes(
                            article = it,
                            billId = billId,
                            quantity = withSign,
                            billItemId = result.billItemId.value,
                            ufo__type = ufo__type,
                            negative = negative,
                            pairedMelnoNia = melnoNia,
                            overrideVatGroupIndex = newItemVatGroupIndex,
                            preferSecondaryVatIndex = bill.preferSecondaryVat,
                            lantaZoCustomerData = bill.lantaZoCustomerData,
                        )
                    } else {
                        // The log receives the caller's original quantity, which may be null, not
                        // the signed value.
                        logEvent(
                            AddArticleFailedMessage(result, it, Bill.BillId(billId), quantity, addSourceLineId__billItemId, newItemVatGroupIndex)
                        )
                    }
                    // The main item's result is returned unchanged; the outcomes of the paired
                    // items do not affect it.
                    result
                }
            }
    }
}

/** Nothing was inserted: no price entry or no valid VAT group was found for the article. */
data object Failed : BillItemAdder.AddResult

/** The bill belongs to a distribution document whose editing is disabled. */
data object Rejected : BillItemAdder.AddResult

/** The bill is preliminarily locked, so no item is added. */
data object Aborted : BillItemAdder.AddResult
