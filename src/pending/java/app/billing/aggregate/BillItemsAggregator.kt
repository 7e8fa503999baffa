package app.billing.aggregate

import app.bill.OpenTab
import app.currency.MonetaryFormatter
import java.text.NumberFormat

object BillItemsAggregator {

    /**
     * Without aggregate, rows are grouped per order with headers. With aggregate, matching items
     * merge and no headers appear.
     */
    fun buildBillItems(
        openTabs: ArrayList<OpenTab>,
        aggregate: Boolean
    ): ArrayList<OpenTabUiState> {
        // One UI state per tab, in the same order as openTabs.
        return openTabs.map { tab ->

            val tableName = listOf(tab.roomName, tab.areaName, tab.tableName)
                .filterNotNull()
                .filter { it.isNotEmpty() }
                .joinToString(separator = ", ")

            val totalText = MonetaryFormatter.formatWithSymbol(tab.total)
            val symbol = tab.symbol
            val status = tab.status

            val items = if (!aggregate) {
                // Groups keep first-appearance order. Items with no order share the null group.
                val pairs = tab.items.groupBy { orderItem -> orderItem.order?.id }.toList()
                pairs.map { (orderId, items) ->
                    val rows: MutableList<OpenTabUiState.OpenTabRow> = mutableListOf()

                    val firstItem = items.firstOrNull()
                    val orderName = firstItem?.order?.name
                    // A header is added only when the order has both an id and a name.
                    if (orderId != null && orderName != null) {
                        val orderTitle = ChartLabel.create(orderName)
                        rows += OpenTabUiState.OpenTabRow.OpenTabOrderHeader(orderId, orderTitle)
                    }

                    val itemRows = items.toBillItemRows()
                    rows.addAll(itemRows)

                    rows
                }.flatten()
            } else {
                val aggregationGroups = tab.items.groupBy { orderItem ->
                    AggregateOpenTabsBillItemsGroupKey(
                        plu = orderItem.plu,
                        isReturn = orderItem.quantity?.isPositive() ?: false
                    )
                }.toList()

                // Groups are never empty, so reduce cannot throw. The first item's fields are kept
                // and quantities summed with null as 0, e.g. 2.0 + null + 1.5 = 3.5.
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
                orderId = tab.orderId,
                code = tab.code,
                tableName = tableName,
                totalText = totalText,
                symbol = symbol,
                status = status,
                items = items
            )
        }.toCollection(ArrayList())
    }

    fun List<OpenTab.Item>.toBillItemRows(): List<OpenTabUiState.OpenTabRow> {

        return map { orderItem ->
            val amount = orderItem.quantity ?: 0.0
            val displaySymbol = orderItem.unit?.symbol ?: ""
            // Without a unit, 2 decimals and an empty symbol are used.
            val decimals = orderItem.unit?.decimals ?: 2
            // Formatted for the default locale. An empty symbol leaves a trailing space, e.g. "3
            // ".
            val roundedAmount = NumberFormat.getInstance().format(amount.roundTo(decimals)) + " $displaySymbol"
            // Items without an order are never treated as quantity rows.
            val isQuantity = orderItem.order?.isQuantity ?: false

            OpenTabUiState.OpenTabRow.OpenTabItem(
                id = orderItem.id,
                name = orderItem.name,
                priceText = roundedAmount,
                isQuantity = isQuantity,
                notes = orderItem.notes
            )
        }
    }


}
