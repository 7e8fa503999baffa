/*
 * Turns the flat rows of the open-tabs query into OpenTab objects and emits them as one Success
 * state. Rows are grouped by tab id, then by bill item id, and several rows may share one item,
 * differing in their note. Each item group yields one discount entry for the tab total and one
 * OpenTab.Item for display. The repository's mapper spreads the discounts over the items and
 * rounds the tab total.
 */
package bills.data.repository

import app.bill.Bill
import app.bill.BillItem
import app.bill.OpenTab
import app.bill.OpenTabsState
import app.billing2.SelectOpenTabs
import app.provider.articles.MeasureUnit
import bills.data.DiscountItemEntity
import bills.data.toAmount
import kotlinx.coroutines.flow.FlowCollector
import print.model.PaymentState
import print.model.PrintJobStatus
import tables2.Table

internal class OpenTabsCollector(
    private val upstream: FlowCollector<OpenTabsState>,
    private val repository: BillRepositoryImpl,
) : FlowCollector<List<SelectOpenTabs>> {

    override suspend fun emit(value: List<SelectOpenTabs>) {
        val mapper = repository.mapper
        // groupBy keeps the order in which keys first appear, so tabs and items come out in the
        // query's row order.
        val mapped = value.groupBy { it.id }.map { (_, rows) ->
            val itemList = rows
                .groupBy { it.billItemId }
                .map { (_, items) ->
                    val first = items.first()
                    // A group whose first row lacks an item id, unit price including VAT or
                    // quantity adds nothing to the total; filterNotNull drops it.
                    if (first.billItemId == null || first.billItemUnitPriceInclVat == null || first.billItemQuantity == null) {
                        null
                    } else {
                        // Both discounts come from the first row of the group: the item's own
                        // amount or percent becomes existingBillItemDiscount, and the pair from
                        // amountDiscount and percentualDiscount becomes draroNo.
                        DiscountItemEntity(
                            id = first.billItemId.value,
                            unitPrice = first.billItemUnitPriceInclVat,
                            quantity = first.billItemQuantity,
                            isNetto = first.billItemNetto ?: false,
                            existingBillItemDiscount = toAmount(
                                value = first.billItemAmountDiscount,
                                percent = first.billItemPercentualDiscount
                            ),
                            draroNo = toAmount(
                                value = first.amountDiscount,
                                percent = first.percentualDiscount
                            )
                        )
                    }
                }.filterNotNull()
            // distributeDiscounts yields per-item totals including discount; their sum goes to the
            // rounder, and an empty item list sums to 0.0.
            val itemTotals = mapper.distributeDiscounts(itemList)
            val total = mapper.rounder.remainderFor(itemTotals.sumOf { it.totalSumInclDisc })
            // Tab-level fields are read from the first row; groupBy builds only non-empty groups,
            // so first() cannot fail here.
            val firstRow = rows.first()
            val items = rows.groupBy { it.billItemId }
                .map { (_, items) ->
                    val row = items.first()
                    // A null item id drops the item through return@map null, while a missing name
                    // or quantity falls back to an empty string or 0.0.
                    OpenTab.Item(id = row.billItemId ?: return@map null,
                        plu = row.billItemPlu,
                        name = row.billItemName.orEmpty(),
                        quantity = row.billItemQuantity ?: 0.0,
                        measureUnit = row.run {
                            // A measure unit is built only when id, decimal places, type and
                            // default value are all present; the name is passed as is.
                            if (measureUnitId != null && measureUnitDecimalPlaces != null && measureUnitType != null && measureUnitDefaultValue != null) {
                                MeasureUnit(measureUnitId = MeasureUnit.MeasureUnitId(measureUnitId),
                                    name = measureUnitName,
                                    decimalPlaces = measureUnitDecimalPlaces,
                                    defaultValue = measureUnitDefaultValue,
                                    type = MeasureUnit.MeasureUnitType.fromValue(
                                        measureUnitType
                                    ))
                            } else {
                                null
                            }
                        },
                        order = row.run {
                            // Printed, or failed on printers other than the order's printer.
                            if (billScopedOrderNumber != null && billOrderCreatedAt != null) {
                                // Printing counts as successful only if printOrderEnabled is true
                                // and a printer id is set. For example, FAILED with failed
                                // printers [2] and printer 1 gives true, but [1] gives false. A
                                // null or empty failed list with FAILED gives true, because all()
                                // on an empty list is true.
                                OpenTab.Item.Order(number = billScopedOrderNumber, createdAt = billOrderCreatedAt, isPrintedSuccessfully = printOrderEnabled == true && printOrderPrinterId?.let { printerId ->
                                    val billOrderPrintStatus = row.billOrderPrintStatus
                                    billOrderPrintStatus == PrintJobStatus.PRINTED || (billOrderPrintStatus == PrintJobStatus.FAILED && row.billOrderFailedPrinters.orEmpty()
                                        .all { it.value != printerId })
                                } == true)
                            } else {
                                null
                            }
                        },
                        notes = items.map { it.billItemNoteText }
                            .filter { !it.isNullOrBlank() }
                            .filterNotNull())
                }.filterNotNull()
            // The lock is set whenever a device id is present. isPaymentInProgress is true only while
            // payment is in progress.
            OpenTab(
                id = firstRow.id,
                name = firstRow.name,
                tableId = firstRow.parkedDocumentTableId?.let { Table.Id(it) },
                tableName = firstRow.parkedDocumentTableName,
                tableGroupName = firstRow.parkedDocumentTableGroupName,
                totalSumIncDisc = total,
                createdAtUtc = firstRow.createdAtUtc,
                lockStatus = if (firstRow.lockedByDeviceId != null) OpenTab.LockStatus.Locked(isPaymentInProgress = firstRow.lockedStatus == PaymentState.PAYMENT_IN_PROGRESS)
                else OpenTab.LockStatus.Unlocked,
                items = ArrayList(items),
            )
        }
        // All tabs from one upstream list go out in a single Success, so an empty query result
        // emits Success with an empty list.
        upstream.emit(OpenTabsState.Success(mapped))
    }
}
