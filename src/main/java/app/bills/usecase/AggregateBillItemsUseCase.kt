/*
 * Merges a bill's plain items that differ only in quantity into single lines and writes the result
 * back. invoke reads the bill's items once, drops items that carry notes or use a weight unit,
 * buckets the rest by GroupKey and sums the quantities in each bucket. Only when this leaves fewer
 * lines are the original items and the merged items both turned into bill details and passed
 * together to InsertAllToBill. That write runs on the data source's own dispatcher.
 */
package app.bills.usecase

import app.bill.BillItem
import app.bill.BillOrder
import app.discount.Discount
import app.provider.articles.MeasureUnit
import bills.data.InsertAllToBill
import bills.data.repository.BillItemRepositoryImpl
import bills.data.toBillDetails
import kotlin.math.sign
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import logging.LogEvent
import logging.LogEvent.MessageEvent.InfoMessageEvent as Info
import logging.LogEventHandler

class AggregateBillItemsUseCase(private val repository: BillItemRepositoryImpl) {
    private val log: (() -> LogEvent) -> Unit by lazy { LogEventHandler("AggregateBillItemsUseCase") }

    suspend operator fun invoke(billId: String, ignoreCharacteristic: Boolean) {
        // Only the first emission is used, so later changes to the bill are not seen; a null list
        // ends the call without writing anything.
        val items = repository.getItemsFlow(billId).first() ?: return

        val itemsToAggregate = items.filter { it.notes.isEmpty() }
            .filterNot { it.measureUnit?.type == MeasureUnit.MeasureUnitType.WEIGHT }

        val aggregatedBillItems = mutableMapOf<GroupKey, MutableList<BillItem>>()

        // isReturn keeps negative quantities apart from positive ones, so a return of -1 and a
        // sale of 2 of the same article stay as separate lines.
        itemsToAggregate.forEach { item ->
            val key = GroupKey(
                ean = item.ean,
                plu = item.plu,
                unitPrice = item.unitPriceInclVat,
                vatGroupIndex = item.vatGroupIndex.value,
                isReturn = item.quantity.sign == -1.0,
                discount = item.discount,
                reference = item.reference,
                serialNumber = item.serialNumber,
                characteristic1 = item.characteristic1,
                characteristic2 = item.characteristic2,
                billOrderId = if (item.billOrder != null && ignoreCharacteristic) BillOrder.BillOrderId("IGNORED_FOR_AGGREGATION") else item.billOrder?.id,
            )

            // getOrPut adds the item as it creates a list, so no group is ever empty and the
            // reduce below cannot fail.
            aggregatedBillItems.getOrPut(key) { mutableListOf() }.add(item)
        }

        // Each group collapses into one item carrying the summed quantity and the newest bill order
        val aggregatedItems = aggregatedBillItems.map { (key, group) ->
            val lastBillOrder = group.maxByOrNull { it.createdAtUtc }?.billOrder
            log { Info("Aggregating by group key: $key") }
            // All fields except quantity and billOrder come from the group's first item;
            // quantities 1, 2 and 3 give one item with quantity 6.
            group.reduce { acc, next -> acc.copy(quantity = acc.quantity + next.quantity, billOrder = lastBillOrder) }
        }

        log { Info("Aggregated ${itemsToAggregate.size} items to ${aggregatedItems.size}") }

        // Equal sizes mean every group held a single item, so there is nothing to merge or write.
        if (aggregatedItems.size >= itemsToAggregate.size) {
            log { Info("No aggregation was done - items are already aggregated") }
            return
        }

        val originalItems = itemsToAggregate.map { it.toBillDetails() }
        val mergedItems = aggregatedItems.map { it.toBillDetails() }
        withContext(repository.dataSource.dispatcher) {
            InsertAllToBill(repository.dataSource, ArrayList(originalItems), ArrayList(mergedItems))()
        }
    }

    data class GroupKey(
        val ean: String?,
        val plu: String?,
        val unitPrice: Double,
        val vatGroupIndex: Int,
        val isReturn: Boolean,
        val discount: Discount?,
        val reference: String?,
        val serialNumber: String?,
        val characteristic1: String?,
        val characteristic2: String?,
        val billOrderId: BillOrder.BillOrderId?,
    )
}
