/*
 * Turns flat joined database rows into Bill and BillItem models and computes their totals and
 * discount breakdown. mapBills and mapBillItems each group rows by id and take scalar fields from
 * the first row of a group. They then pass the priced items to distributeDiscounts, which applies
 * each item's own discount through applyDiscount and afterwards spreads the bill-wide discount
 * over the items that still have none. The mapper keeps no state besides the rounder and the
 * discount calculator given at construction, so its methods can be called in any order.
 */
package bills.data

import app.bill.Bill
import app.bill.BillCustomerData
import app.bill.BillLantaZoCustomerData
import app.bill.BillItem
import app.bill.BillItem.BillItemDiscount
import app.bill.BillOrder
import app.billing2.BillItemViewEntity
import app.billing2.BillViewEntity
import app.closure3.Closure
import app.discount.Discount
import app.printer2.Printer
import app.provider.articles.Article
import app.provider.articles.ArticleType
import app.provider.articles.MeasureUnit
import app.rounding2.Rounder
import app.text.TextBlock
import app.user.User
import app.datepicker.roundDouble
import discount2.DiscountValueCalculator
import print.model.ReceiptStatus
import tables2.Table
import vat.VatGroup

/**
 * Holds only the rounder and the discount calculator, so one instance can map any number of row
 * lists without carrying values from one call to the next.
 */
class BillMapper(
    val rounder: Rounder,
    private val discountCalculator: DiscountValueCalculator,
) {

    /**
     * A bill with several items arrives as several rows that repeat the bill columns, each with
     * one item's columns. The result holds one Bill per distinct id, in the order each id first
     * appears, because mutableMapOf keeps insertion order.
     */
    fun mapBills(billViewEntities: List<BillViewEntity>): ArrayList<Bill> {
        val billIdVsBillItemEntities = mutableMapOf<Bill.BillId, MutableList<BillViewEntity>>()
        billViewEntities.forEach {
            val id = it.id
            // getOrPut creates the group on the first row of an id and appends later rows to it,
            // so no group is ever empty.
            billIdVsBillItemEntities.getOrPut(id) { mutableListOf() }.add(it)
        }

        return ArrayList<Bill>(billIdVsBillItemEntities.size).apply {
            billIdVsBillItemEntities.forEach {
                val entities = it.value

                // draroNo is built on every item from the bill-level discount columns, but
                // distributeDiscounts reads it from the first item only.
                val itemEntities = entities.mapNotNull { entity ->
                    val id = entity.billItemId
                    val unitPriceInclVat = entity.billItemUnitPriceInclVat
                    val quantity = entity.billItemQuantity

                    // A row whose item id, unit price or quantity is null is skipped rather than
                    // failing. A bill whose rows all lack them gets no items, and its sums below
                    // start from 0.0.
                    if (id != null &&
                        unitPriceInclVat != null &&
                        quantity != null
                    ) {
                        DiscountItemEntity(
                            id = id.value,
                            unitPrice = unitPriceInclVat,
                            quantity = quantity,
                            isNetto = entity.billItemNetto == true,
                            existingBillItemDiscount = toAmount(
                                value = entity.billItemAmountDiscount,
                                percent = entity.billItemPercentualDiscount,
                            ),
                            draroNo = toAmount(
                                value = entity.amountDiscount,
                                percent = entity.percentualDiscount,
                            )
                        )
                    } else null
                }

                // Returns one DiscountItemTotalSum per kept item, holding its gross total, its
                // total after discounts and the discount entries applied to it.
                val itemTotalSums = distributeDiscounts(itemEntities)

                // Bill totals are computed from the item rows, not read from stored columns. Each
                // figure is summed over the items and then passed once more through
                // rounder.remainderFor.
                val totalSum = rounder.remainderFor(itemTotalSums.sumOf { it.totalSum })
                val totalSumInclDisc = rounder.remainderFor(itemTotalSums.sumOf { it.totalSumInclDisc })
                // Sums the value of every discount entry on every item, so both item discounts and
                // each item's share of the bill discount count toward the bill's total discount.
                val discount =
                    rounder.remainderFor(itemTotalSums.flatMap { it.discounts }
                        .sumOf { it.value })


                // Safe because each group holds at least one row. Every bill-level field below
                // comes from this first row, and later rows are used only for their item columns.
                val firstEntity = entities.first()

                val closure =
                    firstEntity.closureId?.let { closureId -> Closure.ClosureId(closureId) }

                // A when used as an expression must cover every ReceiptStatus value, so a new
                // status does not compile until it gets a branch here.
                val status =
                    when (firstEntity.status) {
                        ReceiptStatus.NEW -> Bill.Status.NEW
                        ReceiptStatus.SENT_FOR_PRINTING -> Bill.Status.SENT_FOR_PRINTING
                        ReceiptStatus.PRINTED -> Bill.Status.PRINTED
                        ReceiptStatus.DELETED_PARKED -> Bill.Status.DELETED_PARKED
                        ReceiptStatus.DELETED -> Bill.Status.DELETED
                        ReceiptStatus.COMPLETED_ON_SECONDARY_DEVICE -> Bill.Status.COMPLETED_ON_SECONDARY_DEVICE
                    }

                val amountDiscount = firstEntity.amountDiscount
                val percentageDiscount = firstEntity.percentualDiscount

                // Kept on the Bill as the bill's own discount. It is built from the same columns
                // as draroNo, so it matches the discount spread over the items.
                val globalDiscount = toAmount(
                    amountDiscount,
                    percentageDiscount
                )

                val fiscalCode = firstEntity.fiscalCode
                val fiscalDocumentNumber = firstEntity.fiscalDocumentNumber
                val fiscalSdcNumber = firstEntity.fiscalUuid

                // Fiscal data exists as soon as any one of the three columns is set, and the
                // columns that are missing stay null inside it.
                val fiscalData =
                    if (fiscalCode == null && fiscalSdcNumber == null && fiscalDocumentNumber == null) {
                        null
                    } else {
                        Bill.FiscalData(
                            documentNumber = fiscalDocumentNumber,
                            code = fiscalCode,
                            uuid = fiscalSdcNumber
                        )
                    }

                // Unlike fiscal data, paragon data needs both the number and the time; with either
                // one missing the bill gets none.
                val paragonData =
                    if (firstEntity.paragonNumber != null && firstEntity.paragonDatetime != null) {
                        Bill.ParagonData(
                            paragonNumber = firstEntity.paragonNumber,
                            paragonDatetime = firstEntity.paragonDatetime,
                        )
                    } else {
                        null
                    }

                // Parked data depends on the parked document id alone. Table data inside it needs
                // the table id, and a missing table name or group name becomes an empty string.
                val parkedData =
                    firstEntity.parkedDocumentId?.let { parkedDocumentId ->
                        Bill.ParkedData(
                            parkedDocumentId = Bill.ParkedData.Id(parkedDocumentId),
                            tableData =
                            firstEntity.parkedDocumentTableId?.let { tableId ->
                                Bill.ParkedData.TableData(
                                    name = firstEntity.parkedDocumentTableName.orEmpty(),
                                    groupName = firstEntity.parkedDocumentTableGroupName.orEmpty(),
                                    id = Table.Id(tableId)
                                )
                            }
                        )
                    }

                // processedTotalSumInclDisc falls back to 0.0 when the row has none, while
                // numberOfBillItems is taken from the stored column rather than counted from the
                // rows.
                add(
                    Bill(
                        id = firstEntity.id,
                        closureId = closure,
                        uuid = firstEntity.uuid,
                        documentNumber = firstEntity.documentNumber,
                        number = firstEntity.number,
                        name = firstEntity.name,
                        type = firstEntity.type,
                        userId = User.UserId(firstEntity.userId),
                        createdAtUtc = firstEntity.createdAtUtc,
                        processedAtUtc = firstEntity.processedAtUtc,
                        processedTotalSumInclDisc = firstEntity.processedTotalSumInclDisc ?: 0.0,
                        originallyProcessedAtUtc = firstEntity.originallyProcessedAtUtc,
                        sentToPortalAtUtc = firstEntity.sentToPortalAtUtc,
                        status = status,
                        discount = globalDiscount,
                        totalSum = totalSum,
                        totalSumIncDisc = totalSumInclDisc,
                        totalDiscount = discount,
                        rounding = firstEntity.rounding,
                        fiscalData = fiscalData,
                        isForbiddenCancellation = firstEntity.isForbiddenCancellation,
                        pairingUid = firstEntity.pairingUid,
                        reference = firstEntity.reference,
                        cancellationReasonCode = firstEntity.cancellationReasonCode,
                        documentReasonText = firstEntity.reason,
                        cancellationOriginalDocumentNumber = firstEntity.cancellationOriginalDocumentNumber,
                        cancellationOriginalDocumentDate = firstEntity.cancellationOriginalDocumentDatetime,
                        note = firstEntity.note,
                        paragonData = paragonData,
                        parkedData = parkedData,
                        numberOfBillItems = firstEntity.numberOfBillItems.toInt(),
                        locatorNumber = firstEntity.locatorNumber,
                        isPreliminaryLocked = firstEntity.isPreliminaryLocked,
                        preferSecondaryVat = firstEntity.preferSecondaryVat,
                        allowedPaymentTypes = firstEntity.allowedPaymentTypes,
                        lantaZoCustomerData = firstEntity.lantaZoCustomerId?.let {
                            // Built only when the customer id is set; the other customer fields
                            // are passed through as stored.
                            BillLantaZoCustomerData(
                                customerIdentifier = it,
                                title = firstEntity.lantaZoCustomerTitle,
                                identifier = firstEntity.lantaZoCustomerIdLabel,
                                discountPercentage = firstEntity.lantaZoCustomerDiscountPercentage,
                                customerPriceId = firstEntity.lantaZoCustomerPriceId
                            )
                        },
                        customerData = firstEntity.let {
                            // Needs the id, the name and every address part. The tax number is the
                            // only optional field, so a customer with any address part missing is
                            // left off the bill entirely.
                            if (it.customerId != null
                                && it.customerName != null
                                && it.customerStreet != null
                                && it.customerCity != null
                                && it.customerZip != null
                                && it.customerHouseNumber != null
                                && it.customerStreetType != null
                            ) {
                                BillCustomerData(
                                    id = it.customerId,
                                    name = it.customerName,
                                    taxNumber = it.customerTaxNumber,
                                    address = BillCustomerData.Address(
                                        street = it.customerStreet,
                                        city = it.customerCity,
                                        zip = it.customerZip,
                                        houseNumber = it.customerHouseNumber,
                                        streetType = it.customerStreetType,
                                    )
                                )
                            } else null
                        }
                    )
                )
            }
        }
    }

    /** The bill that [billViewEntities] (the rows of one bill) make, or null when there are none. */
    fun mapBill(billViewEntities: List<BillViewEntity>): Bill? = mapBills(billViewEntities).firstOrNull()

    /**
     * Groups rows by bill item id, in order of first appearance. Extra rows of an item contribute
     * only their note_text. All items go through a single distributeDiscounts call, so the bill
     * discount of the first item is applied across the whole list.
     */
    fun mapBillItems(billItemViewEntities: List<BillItemViewEntity>): ArrayList<BillItem> {
        val billItemIdVsBillItemViewEntities = mutableMapOf<BillItem.BillItemId, MutableList<BillItemViewEntity>>()

        billItemViewEntities.forEach {
            val id = it.id
            billItemIdVsBillItemViewEntities.getOrPut(id) { mutableListOf() }.add(it)
        }

        val mappedToBillItemViewEntities = billItemIdVsBillItemViewEntities.values.map {
            // Several rows can belong to one bill item; the first one stands for the item
            it.first()
        }

        // Price and quantity are non-null here, so every grouped item takes part in the discount
        // distribution, unlike in mapBills.
        val itemEntities: List<DiscountItemEntity> = mappedToBillItemViewEntities.map {
            DiscountItemEntity(
                id = it.id.value,
                unitPrice = it.unit_price_incl_vat,
                quantity = it.quantity,
                isNetto = it.netto ?: false,
                existingBillItemDiscount = toAmount(
                    value = it.amount_discount,
                    percent = it.percentual_discount,
                ),
                draroNo = toAmount(
                    value = it.bill_amount_discount,
                    percent = it.bill_percentual_discount,
                )
            )
        }

        // distributeDiscounts returns exactly one total per input item, carrying the same id, so
        // getValue below always finds an entry for every grouped item.
        val itemBillItemIdTotals =
            distributeDiscounts(itemEntities).associateBy { totalSum2 -> BillItem.BillItemId(totalSum2.id) }

        return ArrayList<BillItem>(mappedToBillItemViewEntities.size).apply {
            // Iterates the same map that mappedToBillItemViewEntities came from, so items keep the
            // order in which their ids first appear.
            billItemIdVsBillItemViewEntities.entries.forEach {
                val entity = it.value.first()
                val id = entity.id
                val totalSum = itemBillItemIdTotals.getValue(id)

                // Notes are gathered from every row of the item; nulls are dropped and duplicates
                // removed, keeping the order in which they were first seen.
                val noteDescriptions: List<String> = it.value
                    .mapNotNull { billItemViewEntity -> billItemViewEntity.note_text }
                    .distinct()

                // Scalar fields come from the item's first row, and a null name or short name
                // becomes an empty string. A BillOrder is attached only when the order id,
                // bill-scoped number, creation time and print status are all set. printOrder is
                // always present and is enabled only when its column is true.
                add(
                    BillItem(
                        id = entity.id,
                        name = entity.name.orEmpty(),
                        shortName = entity.short_name.orEmpty(),
                        billId = entity.bill_id,
                        vatGroupIndex = VatGroup.VatGroupIndex(entity.vat_group_index),
                        vatGroupRate = entity.vat_group_rate,
                        isVatGroupSecondaryPresent = entity.vat_group_secondary_index_exists,
                        measureUnit = if (entity.measure_unit_decimal_places != null
                            && entity.measure_unit_default_value != null
                            && entity.measure_unit_type != null
                        ) {
                            // A measure unit is built only when decimal places, default value and
                            // type are all present; the id and name are passed as they are.
                            MeasureUnit(
                                measureUnitId = MeasureUnit.MeasureUnitId(entity.measure_unit_id),
                                name = entity.measure_unit_name,
                                decimalPlaces = entity.measure_unit_decimal_places,
                                defaultValue = entity.measure_unit_default_value,
                                type = MeasureUnit.MeasureUnitType.fromValue(entity.measure_unit_type),
                            )
                        } else null,
                        articleId = entity.article_id?.let { Article.ArticleId(it) },
                        createdAtUtc = entity.created_at_utc,
                        articleType = if (entity.article_type_id != null
                            && entity.article_type_base_type != null
                            && entity.article_type_intangible != null
                            && entity.article_type_service != null
                            && entity.article_type_product != null
                            && entity.article_type_material != null
                            && entity.article_type_returnable_pack != null
                            && entity.article_type_win_payout != null
                        ) {
                            // The article type needs its id, its base type and all six flags; its
                            // name and text may be missing.
                            ArticleType(
                                entity.article_type_id,
                                entity.article_type_base_type,
                                entity.article_type_name,
                                entity.article_type_text,
                                entity.article_type_intangible,
                                entity.article_type_service,
                                entity.article_type_product,
                                entity.article_type_material,
                                entity.article_type_returnable_pack,
                                entity.article_type_win_payout,
                            )
                        } else null,
                        isNetto = entity.netto == true,
                        quantity = entity.quantity,
                        discount = totalSum.discounts.firstOrNull {
                            // Only the item's own discount is exposed here. A share of the bill
                            // discount shows up only through allDiscounts.
                            disc ->
                            disc.target == BillItem.BillItemDiscount.BillItemDiscountTarget.ITEM
                        }?.discount,
                        unitPriceInclVat = entity.unit_price_incl_vat,
                        totalSum = totalSum.totalSum,
                        totalSumInclDisc = totalSum.totalSumInclDisc,
                        reference = entity.reference,
                        plu = entity.plu,
                        ean = entity.ean,
                        characteristic1 = entity.characteristic1,
                        characteristic2 = entity.characteristic2,
                        cancelledQuantity = entity.cancelled_quantity,
                        parentId = entity.parent_id,
                        billOrder = entity.bill_order_id?.let { billOrderId ->
                            entity.bill_scoped_order_number?.let { billScopedOrderNumber ->
                                entity.bill_order_created_at?.let { billOrderCreatedAt ->
                                    entity.bill_order_print_status?.let { billOrderPrintStatus ->
                                        BillOrder(
                                            id = billOrderId,
                                            shopScopedOrderNumber = entity.shop_scoped_order_number,
                                            billScopedOrderNumber = billScopedOrderNumber,
                                            createdAt = billOrderCreatedAt,
                                            printStatus = billOrderPrintStatus,
                                            failedPrinters = entity.bill_order_failed_printers.orEmpty()
                                        )
                                    }
                                }
                            }
                        },
                        printOrder = BillItem.PrintOrder(
                            enabled = entity.print_order_enabled == true,
                            printerId = entity.print_order_printer_id?.let(Printer::PrinterId),
                            predefinedNotesListId = entity.text_code_list_1_id?.let { TextBlock.TextBlockId(it.toLong()) }
                        ),
                        articleText1 = entity.article_text_1,
                        serialNumber = entity.serial_number,
                        maxSaleQuantity = entity.max_sale_quantity,
                        processedTotalSumInclDisc = entity.processed_total_sum_incl_disc,
                        allDiscounts = totalSum.discounts,
                        notes = noteDescriptions,
                    )
                )
            }
        }
    }

    /**
     * Works in two passes. First each item gets its gross total and, through applyDiscount, its
     * own item discount. Then the first item's bill discount goes to each item that is not netto
     * and has no discount yet. A value discount is split in proportion to those items' totals, and
     * any other discount kind is handed to each item unchanged. Empty input gives an empty list.
     */
    internal fun distributeDiscounts(items: List<DiscountItemEntity>): ArrayList<DiscountItemTotalSum> {
        var itemTotals: ArrayList<DiscountItemTotalSum> = ArrayList<DiscountItemTotalSum>(items.size).apply {
            // With no discount, the calculator yields the item's gross total from unit price and
            // quantity. That value seeds both totalSum and totalSumInclDisc.
            items.forEach { item ->
                val totalSum = discountCalculator.calculateDiscountValue(
                    orderAmount = item.unitPrice,
                    perUnit = item.quantity,
                    discount = null,
                )
                add(
                    DiscountItemTotalSum(
                        isNetto = item.isNetto,
                        quantity = item.quantity,
                        id = item.id,
                        unitPrice = item.unitPrice,
                        totalSum = totalSum,
                        totalSumInclDisc = totalSum,
                        discounts = emptyList(),
                    ).let {
                        // Item discounts are tagged ITEM. Each fresh total has no discounts yet,
                        // so only a null discount or a netto item leaves it unchanged.
                        applyDiscount(
                            totalSum = it,
                            discount = item.existingBillItemDiscount,
                            targetType = BillItemDiscount.BillItemDiscountTarget.ITEM
                        )
                    }
                )
            }
        }

        // Only the first item's bill discount is read. With no items this is null and the second
        // pass is skipped.
        val draroNoAmount = items.firstOrNull()?.draroNo

        // Compared with false rather than negated because isNetto is nullable; totals built in the
        // first pass never hold null there.
        val itemsWithoutDiscount = itemTotals.filter { sum ->
            sum.isNetto == false && sum.discounts.isEmpty()
        }

        // When every item is netto or already discounted, the bill discount is applied to no item
        // and no BILL entries appear.
        if (draroNoAmount != null && itemsWithoutDiscount.isNotEmpty()) {

            val percentage = if (draroNoAmount is Discount.Valuable) {

                // Only non-netto items without an item discount form the base. A base of 0.0
                // gives a percentage of 0.0.
                val total = itemsWithoutDiscount.sumOf {
                    it.totalSumInclDisc
                }

                // Example: a value discount of 10.0 over undiscounted items worth 60.0 and 40.0
                // gives 10.0 * 100 / 100.0 = 10.0 percent.
                if (total != 0.0) (draroNoAmount.value * 100) / total else 0.0
            } else null

            // Rebuilds the whole list so that items keep their positions. Items outside the base
            // are still passed to applyDiscount but come back unchanged.
            itemTotals = ArrayList<DiscountItemTotalSum>(itemTotals.size).apply {
                itemTotals.forEach { totalSum ->

                    // A value discount is turned into a percentage of the undiscounted items' total and applied
                    // to the totalSumInclDisc of every item, rounded to ROUNDING_SCALE decimal places.

                    val applicableDiscount = if (draroNoAmount is Discount.Valuable && percentage != null) {
                        // Continuing the example, the 60.0 item gets 10.0 / 100 * 60.0 = 6.0 and
                        // the 40.0 item gets 4.0. With a 0.0 base, each item in the base still
                        // receives a Valuable(0.0) entry.
                        val value = percentage / 100 * totalSum.totalSumInclDisc
                        val roundedValue = roundDouble(ROUNDING_SCALE, value)
                        // Wrapped as a new value discount so that applyDiscount records each
                        // item's own share rather than the bill-wide amount.
                        Discount.Valuable(roundedValue)
                    } else draroNoAmount

                    // Shares of the bill discount are tagged BILL, which is how mapBillItems keeps
                    // them out of the item's own discount field.
                    add(
                        applyDiscount(
                            totalSum = totalSum,
                            discount = applicableDiscount,
                            targetType = BillItemDiscount.BillItemDiscountTarget.BILL
                        )
                    )
                }
            }
        }

        // Ordered like the input items, with one entry for each.
        return itemTotals
    }

    /**
     * Applies at most one discount to an item total. A null discount, a netto item or an item that
     * already carries a discount comes back as the same object. This is why an item discount
     * blocks any share of the bill discount.
     */
    private fun applyDiscount(
        totalSum: DiscountItemTotalSum,
        discount: Discount?,
        targetType: BillItemDiscount.BillItemDiscountTarget
    ): DiscountItemTotalSum {
        // isNetto == true lets a null isNetto count as not netto.
        if (discount == null || totalSum.isNetto == true || totalSum.discounts.isNotEmpty()) return totalSum
        // The calculator returns the sum that remains after the discount
        val discountedSum =
            discountCalculator.calculateDiscountValue(totalSum.totalSumInclDisc, 1.0, discount)

        // copy leaves totalSum at its gross figure and moves only totalSumInclDisc down. If the
        // calculator leaves 54.0 of 60.0, the entry's value is rounder.remainderFor(6.0).
        return totalSum.copy(
            totalSumInclDisc = discountedSum,
            discounts = ArrayList(totalSum.discounts).apply {
                // The discounts are copied into a new ArrayList before adding, so the list of the
                // incoming total is not modified.
                add(
                    BillItemDiscount(
                        discount = discount,
                        target = targetType,
                        value = rounder.remainderFor(totalSum.totalSumInclDisc - discountedSum),
                    )
                )
            }
        )
    }
}

/**
 * Input to distributeDiscounts: one priced item with its own discount and the bill discount it was
 * loaded with. It is a plain class, so instances compare by identity.
 */
internal class DiscountItemEntity(
    val id: String,
    val unitPrice: Double,
    val quantity: Double,
    val isNetto: Boolean,
    val existingBillItemDiscount: Discount?,
    val draroNo: Discount?,
)

/**
 * Per-item result of distributeDiscounts, a data class so applyDiscount can derive updated copies.
 * totalSum stays the gross total; totalSumInclDisc is what remains after the single entry that
 * discounts can hold.
 */
internal data class DiscountItemTotalSum(
    val id: String,
    val unitPrice: Double,
    val quantity: Double,
    val isNetto: Boolean?,
    val totalSum: Double,
    val totalSumInclDisc: Double,
    val discounts: List<BillItemDiscount>,
)

/**
 * The number of decimal places to which each item's share of a value bill discount is rounded,
 * through roundDouble, before the share reaches the calculator.
 */
private const val ROUNDING_SCALE = 2
