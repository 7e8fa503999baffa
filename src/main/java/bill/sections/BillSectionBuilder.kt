/*
 * Turns bill items and removal records into one flat list of bill rows, grouped by order. Items
 * are grouped by their order. Orders known only from removal records get an empty group, and the
 * groups are sorted with BillOrderComparator. Each group gives an order header, then summaries of
 * its items, then removed-item rows when the order is numbered. Bills with no orders and no
 * removals skip grouping entirely.
 */
package bill.sections

import app.bill.BillItem
import app.bill.BillOrder
import app.bill.BillOrderRemovedItem
import app.catalog2.BillItem as BillSectionItem
import app.flow.roundTo
import app.sale.presentation.SaleOverviewMapper
import java.text.NumberFormat
import kotlin.math.abs
import ui.label.LabelFactory

object BillSectionBuilder {
    fun buildBillSections(
        highlightedItemId: BillItem.BillItemId?,
        billItems: List<BillItem>,
        billOrderRemovedItems: List<BillOrderRemovedItem>,
    ): List<BillSectionItem> {
        // Fast path: with no order on any item and no removals, every item becomes a plain summary
        // with no previous quantity and no headers.
        val anyOrder = billItems.any { it.billOrder != null }
        if (billOrderRemovedItems.isEmpty() && !anyOrder) {
            return billItems.map {
                SaleOverviewMapper.toSummary(it, highlightedItemId != null && it.id == highlightedItemId, null)
            }
        }
        val indexedItems: MutableMap<BillOrder?, List<BillItem>> =
            billItems.groupBy { it.billOrder }.toMutableMap()

        // An order that now holds no items exists only in removal records, so it gets an empty
        // group to still show its removed rows.
        billOrderRemovedItems.forEach { removedItem ->
            if (indexedItems.keys.none { it?.billScopedOrderNumber == removedItem.originalBillOrder.billScopedOrderNumber }) {
                indexedItems[removedItem.originalBillOrder] = listOf()
            }
        }
        // Sorting by order number places groups without a number, including the null group, last.
        val sortedItemsByOrder = indexedItems.toSortedMap(BillOrderComparator)

        val sections = ArrayList<List<BillSectionItem>>(sortedItemsByOrder.size)
        sortedItemsByOrder.forEach { orderToBillItems ->
            val sectionItems = mutableListOf<BillSectionItem>()
            val (order, billItems) = orderToBillItems
            if (order != null) {
                // The date comes from the first item's order, so an empty group added from
                // removals gets no Existing header.
                val orderLabel = billItems.firstOrNull()?.billOrder?.createdAt
                    ?.let { LabelFactory.create(it) }
                if (orderLabel != null) {
                    sectionItems.add(
                        BillSectionItem.OrderItem.Existing(
                            orderNumber = order.billScopedOrderNumber,
                            orderDateUiState = orderLabel,
                        )
                    )
                }
            } else {
                // The null group holds items not yet in any order.
                sectionItems.add(BillSectionItem.OrderItem.New())
            }
            val summaries = billItems.map { billItem ->
                val relevantRemovedItems = billOrderRemovedItems.filter {
                    billItem.id == it.billItemId
                }
                val removedItemsQuantitySum = relevantRemovedItems.sumOf { it.quantity }
                val previousQuantity: Double?
                if (removedItemsQuantitySum != 0.toDouble()) {
                    // abs makes the removed total add to the current quantity whatever its sign,
                    // e.g. quantity 3 with removals summing -2 gives previous quantity 5.
                    previousQuantity = billItem.quantity + abs(removedItemsQuantitySum)
                } else {
                    previousQuantity = null
                }
                SaleOverviewMapper.toSummary(billItem, highlightedItemId != null && billItem.id == highlightedItemId, previousQuantity)
            }
            sectionItems.addAll(summaries)
            if (order != null) {
                val orderRelevantRemovedItems =
                    billOrderRemovedItems.filter { it.billOrder == order || it.originalBillOrder == order }
                // Records with the same original order and item are merged into one, with
                // quantities summed and other fields taken from the first record.
                val aggregatedRemovedItems = orderRelevantRemovedItems
                    .groupBy { it.originalBillOrder to it.billItemId }.mapValues { (_, items) ->
                        val quantity = items.sumOf { it.quantity }
                        val firstItem = items.firstOrNull()
                        firstItem?.copy(quantity = quantity)
                    }.values.filterNotNull()
                sectionItems.addAll(
                    aggregatedRemovedItems
                        .filter { removedItem ->
                            // Items still present in their original order are already shown with a previous quantity.
                            if (billItems.any { it.id == removedItem.billItemId } && removedItem.originalBillOrder == order) {
                                return@filter false
                            }
                            return@filter true
                        }.map { removedItem ->
                            // Removal from this order is shown as a negative quantity.
                            val isNegative = removedItem.originalBillOrder == order
                            // A record with quantity 2 whose original order is this one shows as
                            // -2, while one moved in shows as 2.
                            val quantity = removedItem.quantity * (if (isNegative) -1 else 1)
                            val quantityText =
                                NumberFormat.getInstance().format(
                                    roundTo(removedItem.measureUnit?.decimalPlaces ?: 2, quantity)
                                )
                            BillSectionItem.OrderRemovedItem(
                                removedItemId = removedItem.id,
                                currentOrderId = order.id,
                                name = removedItem.name,
                                quantityFormatted = "$quantityText ${removedItem.measureUnit?.name.orEmpty()}",
                                isOriginalBillItem = isNegative
                            )
                        }
                )
            }
            sections.add(sectionItems)
        }
        // Section lists are joined in sorted order, so headers come before their rows.
        return sections.flatten()
    }
}
