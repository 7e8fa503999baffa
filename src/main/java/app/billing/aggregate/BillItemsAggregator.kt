/*
 * Turns open tabs into one OpenTabUiState each, carrying a joined title, a formatted total and a
 * flat list of rows. In order mode, items are grouped by order number, and each group gets an
 * optional header row before its item rows. In aggregate mode, items sharing a PLU and return
 * status are merged into one item whose quantity is the sum of the group's quantities. Both paths
 * end in toBillItemRows, which formats each quantity together with its unit.
 */
package app.billing.aggregate

import app.bill.OpenTab
import app.currency.MonetaryFormatter
import app.flow.roundTo
import ui.label.LabelFactory
import java.text.NumberFormat

object BillItemsAggregator {

    fun buildBillItems(
        openTabs: List<OpenTab>,
        aggregate: Boolean
    ): ArrayList<OpenTabUiState> {
        return openTabs.map { tab ->

            val tableName = listOf(tab.tableGroupName, tab.tableName, tab.name)
                .filterNotNull()
                .filter { it.isNotEmpty() }
                .joinToString(separator = ", ")

            val totalText = MonetaryFormatter.formatWithSymbol(tab.totalSumIncDisc)

            val items = if (!aggregate) {
                // groupBy keeps keys in first-seen order, so orders appear as their items first
                // occur; items with a null order number share one group.
                val pairs = tab.items.groupBy { orderItem -> orderItem.order?.number }.toList()
                pairs.map { (orderId, items) ->
                    val rows: MutableList<OpenTabUiState.OpenTabRow> = mutableListOf()

                    // The header date comes from the group's first item only.
                    val firstItem = items.firstOrNull()
                    val orderDate = firstItem?.order?.createdAt
                    // A header is added only when the order has both a number and a date.
                    if (orderId != null && orderDate != null) {
                        val orderTitle = LabelFactory.create(orderDate)
                        rows += OpenTabUiState.OpenTabRow.OpenTabOrderHeader(orderId, orderTitle)
                    }

                    val itemRows = items.toBillItemRows()
                    rows.addAll(itemRows)

                    rows
                }.flatten()
            } else {
                // An item counts as a return only when its quantity is negative; a null quantity
                // counts as a sale, so returns never merge with sales of the same PLU.
                val aggregationGroups = tab.items.groupBy { orderItem ->
                    AggregateOpenTabsBillItemsGroupKey(
                        plu = orderItem.plu,
                        isReturn = orderItem.quantity?.let { it < 0.0 } ?: false
                    )
                }.toList()

                // groupBy never produces an empty group, so reduce always has a first element. The
                // merged item keeps the first item's id, name, notes and order, and sums the
                // quantities with null taken as 0. For example, 2.0 and 1.5 give 3.5.
                val aggregatedItems = aggregationGroups.map { (_, orderItems) ->
                    orderItems.reduce { acc, item ->
                        acc.copy(
                            quantity = (acc.quantity ?: 0.0) + (item.quantity ?: 0.0)

                        )

                    }

                }
                aggregatedItems.toBillItemRows()

            }

            OpenTabUiState(
                id = tab.id,
                tableId = tab.tableId,
                title = tableName,
                totalSum = totalText,
                createdAt = tab.createdAtUtc,
                lockStatus = tab.lockStatus,
                items = items
            )
        }.toCollection(ArrayList())
    }

    /**
     * Maps each item to a display row without merging or reordering anything.
     */
    fun List<OpenTab.Item>.toBillItemRows(): List<OpenTabUiState.OpenTabRow> {

        return map { orderItem ->
            val amount = orderItem.quantity ?: 0.0
            val displaySymbol = orderItem.measureUnit?.name ?: ""
            val decimals = orderItem.measureUnit?.decimalPlaces ?: 2
            // The quantity, with null taken as 0, goes through roundTo with the unit's decimal
            // places (2 if there is no unit), is formatted with the default-locale NumberFormat,
            // and gets a space and the unit name added; with no unit, the text ends in a bare
            // space.
            val roundedAmount = NumberFormat.getInstance().format(roundTo(decimals, amount)) + " $displaySymbol"
            // Items without an order are never shown as printed.
            val orderPrinted = orderItem.order?.isPrintedSuccessfully ?: false

            OpenTabUiState.OpenTabRow.OpenTabItem(
                id = orderItem.id,
                title = orderItem.name,
                quantity = roundedAmount,
                orderPrinted = orderPrinted,
                notes = orderItem.notes
            )
        }
    }


}
