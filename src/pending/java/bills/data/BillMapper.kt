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
import app.util.roundDouble
import discount2.DiscountValueCalculator
import print.model.ReceiptStatus

class BillMapper(
    private val rounder: Rounder,
    private val discountCalculator: DiscountValueCalculator,
) {

    fun mapBills(billViewEntities: List<BillViewEntity>): ArrayList<Bill> {
        // mutableMapOf keeps insertion order, so bills come out in the order of their first row.
        val billIdVsBillItemEntities = mutableMapOf<Bill.BillId, MutableList<BillViewEntity>>()
        billViewEntities.forEach {
            val id = Bill.BillId(it.id)
            billIdVsBillItemEntities.getOrPut(id) { mutableListOf() }.add(it)
        }

        return ArrayList<Bill>(billIdVsBillItemEntities.size).apply {
            billIdVsBillItemEntities.forEach {
                val entities = it.value

                // Rows lacking an item id, price or quantity are dropped. A bill with such rows
                // still maps, with sums made only from the complete rows, or 0.0 when none are
                // complete.
                val itemEntities = entities.mapNotNull { entity ->
                    val id = entity.billItemId
                    val unitPriceInclVat = entity.billItemUnitPriceInclVat
                    val quantity = entity.billItemQuantity

                    if (id != null &&
                        unitPriceInclVat != null &&
                        quantity != null
                    ) {
                        ItemEntity(
                            id = id,
                            unitPrice = unitPriceInclVat,
                            quantity = quantity,
                            isNetto = entity.billItemNetto == true,
                            existingBillItemDiscount = toAmount(
                                value = entity.billItemAmountDiscount,
                                percentage = entity.billItemPercentualDiscount,
                            ),
                            draroNo = toAmount(
                                value = entity.amountDiscount,
                                percentage = entity.percentualDiscount,
                            )
                        )
                    } else null
                }

                // Item sums and discounts are computed per bill, so one bill's discount never
                // reaches another bill's items.
                val itemTotalSums = distributeDiscounts(itemEntities)

                // Each sum is passed through the rounder after adding, not per item.
                val totalSum = rounder.remainderFor(itemTotalSums.sumOf { it.totalSum })
                val totalSumInclDisc = rounder.remainderFor(itemTotalSums.sumOf { it.totalSumInclDisc })
                val discount =
                    rounder.remainderFor(itemTotalSums.flatMap { it.discounts }
                        .sumOf { it.value })


                // A group exists only once a row has been added, so first() cannot fail.
                // Bill-level columns are read from this row alone.
                val firstEntity = entities.first()

                val closure =
                    firstEntity.closureId?.let { closureId -> Closure.ClosureId(closureId.toLong()) }

                val status =
                    when (firstEntity.status) {
                        ReceiptStatus.NEW -> Bill.Status2.NEW
                        ReceiptStatus.SENT_FOR_PRINTING -> Bill.Status2.SENT_FOR_PRINTING
                        ReceiptStatus.PRINTED -> Bill.Status2.PRINTED
                        ReceiptStatus.DELETED_PARKED -> Bill.Status2.DELETED_PARKED
                        ReceiptStatus.DELETED -> Bill.Status2.DELETED
                        ReceiptStatus.COMPLETED_ON_SECONDARY_DEVICE -> Bill.Status2.COMPLETED_ON_SECONDARY_DEVICE
                    }

                val amountDiscount = firstEntity.amountDiscount
                val percentageDiscount = firstEntity.percentualDiscount

                val globalDiscount = toAmount(
                    amountDiscount,
                    percentageDiscount
                )

                val fiscalCode = firstEntity.fiscalCode
                val fiscalDocumentNumber = firstEntity.fiscalDocumentNumber
                val fiscalSdcNumber = firstEntity.fiscalUuid

                // Fiscal data is dropped only when all three fields are null. Any single value is
                // enough to build it, with the others left null.
                val fiscalData =
                    if (fiscalCode == null && fiscalSdcNumber == null && fiscalDocumentNumber == null) {
                        null
                    } else {
                        Bill.FiscalData(
                            fiscalDocumentNumber = fiscalDocumentNumber,
                            fiscalCode = fiscalCode,
                            fiscalSdcNumber = fiscalSdcNumber
                        )
                    }

                // A paragon needs both number and datetime; one without the other is dropped.
                val paragonData =
                    if (firstEntity.paragonNumber != null && firstEntity.paragonDatetime != null) {
                        Bill.ParagonData(
                            number = firstEntity.paragonNumber,
                            datetime = firstEntity.paragonDatetime,
                        )
                    } else {
                        null
                    }

                // Table data needs a table id. Missing table and group names become empty strings
                // instead of dropping the table.
                val parkedData =
                    firstEntity.parkedDocumentId?.let { parkedDocumentId ->
                        Bill.ParkedData(
                            parkedDocumentId = parkedDocumentId,
                            tableData =
                            firstEntity.parkedDocumentTableId?.let { tableId ->
                                Bill.ParkedData.TableData(
                                    tableName = firstEntity.parkedDocumentTableName.orEmpty(),
                                    groupName = firstEntity.parkedDocumentTableGroupName.orEmpty(),
                                    tableId = tableId
                                )
                            }
                        )
                    }

                add(
                    Bill(
                        id = firstEntity.id,
                        closure = closure,
                        uuid = firstEntity.uuid,
                        documentNumber = firstEntity.documentNumber,
                        shopScopedDocumentNumber = firstEntity.number,
                        name = firstEntity.name,
                        type = firstEntity.type,
                        userId = firstEntity.userId,
                        createdAtUtc = firstEntity.createdAtUtc,
                        processedAtUtc = firstEntity.processedAtUtc,
                        processedTotalSumInclDisc = firstEntity.processedTotalSumInclDisc ?: 0.0,
                        externallyProcessedAtUtc = firstEntity.originallyProcessedAtUtc,
                        sentToPortalAtUtc = firstEntity.sentToPortalAtUtc,
                        status = status,
                        discount = globalDiscount,
                        sumWithoutDiscount = totalSum,
                        sumWithDiscount = totalSumInclDisc,
                        discountAmount = discount,
                        roundingAmount = firstEntity.rounding,
                        fiscalData = fiscalData,
                        isForbiddenCancellation = firstEntity.isForbiddenCancellation,
                        pairingUid = firstEntity.pairingUid,
                        externalReference = firstEntity.reference,
                        cancellationReasonCode = firstEntity.cancellationReasonCode,
                        cancellationReason = firstEntity.reason,
                        cancellationOriginalBillDocumentNumber = firstEntity.cancellationOriginalDocumentNumber,
                        cancellationOriginalBillDateTime = firstEntity.cancellationOriginalDocumentDatetime,
                        note = firstEntity.note,
                        paragonData = paragonData,
                        parkedData = parkedData,
                        numberOfBillItems = firstEntity.numberOfBillItems.toInt(),
                        clientTemporaryIdentifier = firstEntity.locatorNumber,
                        isPreliminaryLocked = firstEntity.isPreliminaryLocked,
                        preferSecondaryVat = firstEntity.preferSecondaryVat,
                        allowedPaymentTypes = firstEntity.allowedPaymentTypes,
                        lantaZoCustomerData = firstEntity.lantaZoCustomerId?.let {
                            BillLantaZoCustomerData(
                                id = it,
                                title = firstEntity.lantaZoCustomerTitle,
                                idLabel = firstEntity.lantaZoCustomerIdLabel,
                                discountPercentage = firstEntity.lantaZoCustomerDiscountPercentage,
                                priceId = firstEntity.lantaZoCustomerPriceId
                            )
                        },
                        customerData = firstEntity.let {
                            // The customer is kept only when id, name and the full address are
                            // present. The tax number alone may be null.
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

    fun mapBillItems(billItemViewEntities: List<BillItemViewEntity>): ArrayList<BillItem> {
        // Several rows can share one bill item id. They are grouped in first-seen order, and that
        // order is the output order.
        val billItemIdVsBillItemViewEntities = mutableMapOf<BillItem.BillItemId, MutableList<BillItemViewEntity>>()

        billItemViewEntities.forEach {
            val id = BillItem.BillItemId(it.billItemId)
            billItemIdVsBillItemViewEntities.getOrPut(id) { mutableListOf() }.add(it)
        }

        val mappedToBillItemViewEntities = billItemIdVsBillItemViewEntities.values.map {
            // Several rows can belong to one bill item; the first one stands for the item
            it.first()
        }

        val itemEntities: List<ItemEntity> = mappedToBillItemViewEntities.map {
            ItemEntity(
                id = it.billItemId,
                unitPrice = it.unitPriceInclVat,
                quantity = it.quantity,
                isNetto = it.netto ?: false,
                existingBillItemDiscount = toAmount(
                    value = it.amountDiscount,
                    percentage = it.percentualDiscount,
                ),
                draroNo = toAmount(
                    value = it.billItemAmountDiscount,
                    percentage = it.billItemPercentualDiscount,
                )
            )
        }

        val itemBillItemIdTotals =
            distributeDiscounts(itemEntities).associateBy { totalSum2 -> BillItem.BillItemId(totalSum2.id) }

        return ArrayList(mappedToBillItemViewEntities.size).apply {
            billItemIdVsBillItemViewEntities.entries.forEach {
                val entity = it.value.first()
                val id = BillItem.BillItemId(entity.billItemId)
                // The totals were built from the same grouped rows, so every id is present.
                // getValue would throw otherwise.
                val totalSum = itemBillItemIdTotals.getValue(id)

                // Note texts from all rows of the item are kept once each, in row order. Null
                // texts are skipped.
                val noteDescriptions: List<String> = it.value
                    .mapNotNull { billItemViewEntity -> billItemViewEntity.noteText }
                    .distinct()

                add(
                    BillItem(
                        id = entity.billItemId,
                        name = entity.name,
                        shortName = entity.shortName,
                        billId = entity.billId,
                        vatGroupIndex = entity.vatGroupIndex,
                        vatGroupRate = entity.vatGroupRate,
                        isByWeight = entity.isByWeight,
                        measureUnit = if (entity.measureUnitDecimalPlaces != null
                            && entity.measureUnitDefaultValue != null
                            && entity.measureUnitType != null
                        ) {
                            MeasureUnit(
                                id = entity.measureUnitId,
                                name = entity.measureUnitName,
                                decimalPlaces = entity.measureUnitDecimalPlaces,
                                defaultValue = entity.measureUnitDefaultValue,
                                type = MeasureUnit.MeasureUnitType.fromValue(entity.measureUnitType),
                            )
                        } else null,
                        articleId = entity.articleId?.let { Article.ArticleId(it) },
                        createdAtUtc = entity.createdAtUtc,
                        articleType = if (entity.articleTypeId != null
                            && entity.articleTypeNumber != null
                            && entity.articleTypeIsSellable != null
                            && entity.articleTypeIsDiscountable != null
                            && entity.articleTypeIsPriceEditable != null
                            && entity.articleTypeIsQuantityEditable != null
                            && entity.articleTypeIsReturnable != null
                            && entity.articleTypeIsStockTracked != null
                        ) {
                            ArticleType(
                                entity.articleTypeId,
                                entity.articleTypeNumber,
                                entity.articleTypeName,
                                entity.articleTypeDescription,
                                entity.articleTypeIsSellable,
                                entity.articleTypeIsDiscountable,
                                entity.articleTypeIsPriceEditable,
                                entity.articleTypeIsQuantityEditable,
                                entity.articleTypeIsReturnable,
                                entity.articleTypeIsStockTracked,
                            )
                        } else null,
                        isNetto = entity.netto == true,
                        quantity = entity.quantity,
                        discount = totalSum.discounts.firstOrNull {
                            disc ->
                            disc.target == BillItem.BillItemDiscount.BillItemDiscountTarget.ITEM
                        }?.discount,
                        unitPriceInclVat = entity.unitPriceInclVat,
                        sumWithoutDiscount = totalSum.totalSum,
                        sumWithDiscount = totalSum.totalSumInclDisc,
                        externalReference = entity.reference,
                        plu = entity.plu,
                        ean = entity.ean,
                        characteristic1 = entity.characteristic1,
                        characteristic2 = entity.characteristic2,
                        cancelledQuantity = entity.cancelledQuantity,
                        parentBillItemId = entity.parentId,
                        orderData = entity.billOrderId?.let { billOrderId ->
                            entity.billScopedOrderNumber?.let { billScopedOrderNumber ->
                                entity.billOrderCreatedAt?.let { billOrderCreatedAt ->
                                    entity.billOrderPrintStatus?.let { billOrderPrintStatus ->
                                        BillOrder(
                                            id = billOrderId,
                                            shopScopedId = entity.shopScopedOrderNumber,
                                            billScopedId = billScopedOrderNumber,
                                            createdAt = billOrderCreatedAt,
                                            printStatus = billOrderPrintStatus,
                                            failedPrinters = entity.billOrderFailedPrinters.orEmpty()
                                        )
                                    }
                                }
                            }
                        },
                        printOrder = BillItem.PrintOrder(
                            enabled = entity.printOrderEnabled == true,
                            printerId = entity.printOrderPrinterId?.let(Printer::PrinterId),
                            notesTextCodeId = entity.textCodeList1Id?.let { TextBlock.TextBlockId(it.toLong()) }
                        ),
                        articleText1 = entity.articleText1,
                        serialNumber = entity.serialNumber,
                        processedTotalSumInclDisc = entity.processedTotalSumInclDisc,
                        allDiscounts = totalSum.discounts,
                        secondaryVatGroupRate = entity.secondaryVatGroupRate,
                        descriptions = noteDescriptions,
                    )
                )
            }
        }
    }

    private fun distributeDiscounts(items: List<ItemEntity>): ArrayList<ItemTotalSum> {
        // The calculator is called without a discount, and its result starts as both the
        // undiscounted and the discounted sum.
        var itemTotals: ArrayList<ItemTotalSum> = ArrayList(items.size).apply {
            items.forEach { item ->
                val totalSum = discountCalculator.calculateDiscountValue(
                    value = item.unitPrice,
                    quantity = item.quantity,
                    discount = null,
                )
                add(
                    ItemTotalSum(
                        isNetto = item.isNetto,
                        quantity = item.quantity,
                        id = item.id,
                        unitPrice = item.unitPrice,
                        totalSum = totalSum,
                        totalSumInclDisc = totalSum,
                        discounts = emptyList(),
                    ).let {
                        // Item discounts are applied before the bill discount is distributed. This
                        // order decides which items count as already discounted below.
                        applyDiscount(
                            totalSum = it,
                            discount = item.existingBillItemDiscount,
                            targetType = BillItemDiscount.BillItemDiscountTarget.ITEM
                        )
                    }
                )
            }
        }

        // The bill discount is read from the first item only, and every item's share is derived
        // from it. An empty list gives null and skips the bill discount.
        val draroNoAmount = items.firstOrNull()?.draroNo

        val itemsWithoutDiscount = itemTotals.filter { sum ->
            sum.isNetto == false && sum.discounts.isEmpty()
        }

        // The bill discount is skipped when there is none or when every item is netto or already
        // discounted. In that case totalSumInclDisc stays at the item-discounted sums.
        if (draroNoAmount != null && itemsWithoutDiscount.isNotEmpty()) {

            val percentage = if (draroNoAmount is Discount.Valuable) {

                // Only non-netto items without an item discount form the base. Doubles never throw
                // on division: a base of 0.0 makes the percentage Infinity or NaN.
                val total = itemsWithoutDiscount.sumOf {
                    it.totalSumInclDisc
                }

                (draroNoAmount.value * 100) / total
            } else null

            // Every item passes through here, but applyDiscount leaves netto and already
            // discounted items as they are. Percentage discounts are passed on to each item
            // unchanged.
            itemTotals = ArrayList(itemTotals.size).apply {
                itemTotals.forEach { totalSum ->

                    // A value discount is turned into a percentage of the undiscounted items' total and applied
                    // to the totalSumInclDisc of every item, rounded to ROUNDING_SCALE decimal places.

                    val applicableDiscount = if (draroNoAmount is Discount.Valuable && percentage != null) {
                        // Example: a bill discount of 10.00 over items of 40.00 and 60.00 gives 10
                        // %, so the shares are 4.00 and 6.00. Each share is rounded on its own, so
                        // 10.00 over three 10.00 items gives 3.33 each, 9.99 in total.
                        val value = percentage / 100 * totalSum.totalSumInclDisc
                        val roundedValue = roundDouble(ROUNDING_SCALE, value)
                        Discount.Valuable(roundedValue)
                    } else draroNoAmount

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

        return itemTotals
    }

    private fun applyDiscount(
        totalSum: ItemTotalSum,
        discount: Discount?,
        targetType: BillItemDiscount.BillItemDiscountTarget
    ): ItemTotalSum {
        // Each item carries at most one discount: a null discount, a netto item or an item that
        // already has a discount is returned unchanged. So when the bill discount is applied,
        // items with their own item discount keep only that one.
        if (discount == null || totalSum.isNetto == true || totalSum.discounts.isNotEmpty()) return totalSum
        // The calculator returns the sum that remains after the discount
        val discountedSum =
            discountCalculator.calculateDiscountValue(totalSum.totalSumInclDisc, 1.0, discount)

        return totalSum.copy(
            totalSumInclDisc = discountedSum,
            discounts = ArrayList(totalSum.discounts).apply {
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
 * Input to distributeDiscounts. It holds only the fields the discount math needs.
 */
private class ItemEntity(
    val id: String,
    val unitPrice: Double,
    val quantity: Double,
    val isNetto: Boolean,
    val existingBillItemDiscount: Discount?,
    val draroNo: Discount?,
)

/**
 * A data class so that applyDiscount can copy it. isNetto is nullable, but this file always sets
 * it from a non-null Boolean.
 */
private data class ItemTotalSum(
    val id: String,
    val unitPrice: Double,
    val quantity: Double,
    val isNetto: Boolean?,
    val totalSum: Double,
    val totalSumInclDisc: Double,
    val discounts: List<BillItemDiscount>,
)

/**
 * Number of decimal places kept for each item's share of a value bill discount.
 */
private const val ROUNDING_SCALE = 2
