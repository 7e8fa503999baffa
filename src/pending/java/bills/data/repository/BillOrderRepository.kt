package bills.data.repository

import app.billing2.BillOrderRemovedItemViewEntity
import app.billing2.ShopScopedOrderNumberEntity
import app.bill.BillOrder
import app.bill.BillOrderAndPrinterItems
import app.bill.BillOrderRemovedItem
import app.bill.BillItem
import app.bill.ShopScopedOrderNumber
import app.numbers.roundToDecimals
import app.provider.articles.MeasureUnit
import app.lorrerel.LorreRelRepository
import app.payment.methods.PaymentFlows
import app.settings4.SettingsStore
import bills.data.BillMapper
import bills.data.BillRepository
import bills.data.local.toBillOrder
import bills.data.local.toPrintStatus
import database.asResourceFlow
import print.model.PrintJobStatus
import printers.repository.PrintersRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import money.Money
import java.text.NumberFormat

class BillOrderRepository(
    private val database: ItemDao,
    private val store: BillRepository,
    private val converter: BillMapper,
    private val apiService: SettingsStore,
    private val billConfig: PaymentFlows,
    private val preferences: PrintersRepository,
    private val remoteSync: LorreRelRepository
) {

    fun observeBillPager(): Flow<List<BillOrderAndPrinterItems>> {
        return flow {
            // Wrapping in flow defers the query until collection. Every new list of bill orders
            // rebuilds all summaries.
            emitAll(store.observeBillOrders().map { loadBillSummaries(it) })
        }
    }

    fun observeBillOrderItems(billOrderId: String): Flow<List<BillItem>?> {
        return store.database.billItemQueries()
            .itemsByBillOrderId(billOrderId)
            .asResourceFlow(store.dispatcher)
            .map { items -> items?.map { converter.convertBillItem(it) } }
    }

    fun getBillOrder(billOrderId: String): Flow<BillOrder?> {
        return store.findBillById(billOrderId)
            .map { billOrder -> billOrder?.toBillOrder() }
    }

    fun observeBill(billId: String): Flow<List<BillOrderRemovedItem>?> {
        return store.database.removedItemQueries()
            .removedItemsByBillId(billId)
            .asResourceFlow(store.dispatcher)
            .map { rows -> rows?.let { mapBillRecords(it) } }
    }

    fun observeBillOrder(billOrderId: String): Flow<List<BillOrderRemovedItem>?> {
        return store.database.removedItemQueries()
            .removedItemsByBillOrderId(billOrderId)
            .asResourceFlow(store.dispatcher)
            .map { rows -> rows?.let { mapBillRecords(it) } }
    }

    fun observeBillOrders(billOrderIds: List<String>): Flow<List<BillOrder>?> {
        return store.database.billOrderQueries()
            .billOrdersByIds(billOrderIds)
            .asResourceFlow(store.dispatcher)
            .map { rows -> rows?.map { it.toBillOrder() } }
    }

    private suspend fun loadBillSummaries(orderIds: List<BillOrder>): List<BillOrderAndPrinterItems> {
        return orderIds.map { order ->
            val items = observeBillOrderItems(order.orderId).firstOrNull() ?: emptyList()
            val removedItems = observeBillOrder(order.orderId).firstOrNull() ?: emptyList()
            // Printer id paired with a printable line, for both ordered and removed items
            val lines = buildList {
                addAll(items.mapNotNull { item ->
                    item.product.printerId?.let { printerId ->
                        val unitName = item.measureUnit?.name ?: ""
                        // Formatted in the default locale with the unit's fraction digits, or 2
                        // when there is no unit. For example, 1234.5 kg gives "1,234.5 kg" in an
                        // English locale.
                        val quantityText = NumberFormat.getInstance().format(
                            roundToDecimals(item.measureUnit?.fractionDigits ?: 2, item.quantity)
                        ) + " " + unitName
                        printerId to BillOrderAndPrinterItems.PrinterGroup.Line(item.name, quantityText)
                    }
                })
                addAll(removedItems.mapNotNull { removedItem ->
                    removedItem.printerId?.let { printerId ->
                        val unitName = removedItem.measureUnit?.name ?: ""
                        val quantityText = NumberFormat.getInstance().format(
                            roundToDecimals(removedItem.measureUnit?.fractionDigits ?: 2, removedItem.quantity)
                        ) + " " + unitName
                        printerId to BillOrderAndPrinterItems.PrinterGroup.Line(removedItem.name, quantityText)
                    }
                })
            }
            // Lines for printers not listed on the order are dropped. groupBy keeps first-seen
            // printer order, and ordered lines come before removed lines in each group.
            val linesByPrinter = lines
                .filter { order.printerIds.contains(it.first) }
                .groupBy { it.first }
                .mapValues { (_, pairs) -> pairs.map { it.second } }
            val printers = preferences.printers.firstOrNull() ?: emptyList()
            // A printer missing from the stored list still gets a group, with "-" as its name.
            val groups = linesByPrinter.map { (printerId, printerLines) ->
                val printer = printers.firstOrNull { it.id == printerId }
                val details = "${printer?.connectionType}:${printer?.address ?: "-"}"
                BillOrderAndPrinterItems.PrinterGroup(
                    BillOrderAndPrinterItems.PrinterGroup.Header(printer?.name ?: "-", details),
                    printerLines
                )
            }
            // A removed item's orderId holds the bill id (see mapBillRecords). With no items and
            // no removed items, the table name is empty.
            val billId = items.firstOrNull()?.billId ?: removedItems.firstOrNull()?.orderId
            val bill = if (billId != null) database.getBill(billId).firstOrNull() else null
            BillOrderAndPrinterItems(
                bill?.location?.table?.displayName ?: "",
                order.createdAt,
                order.orderId,
                order.billScopedOrderNumber,
                order.printStatus,
                groups
            )
        }
    }

    private suspend fun mapBillRecords(
        billOrderRemovedItemViewEntities: List<BillOrderRemovedItemViewEntity>
    ): List<BillOrderRemovedItem> {
        return billOrderRemovedItemViewEntities.mapNotNull { billOrderRemovedItem ->
            // Records whose original bill order is gone are skipped
            val originalBillOrder = store.findBillById(billOrderRemovedItem.originalBillOrderId)
                .firstOrNull()?.toBillOrder()
                ?: return@mapNotNull null
            BillOrderRemovedItem(
                id = billOrderRemovedItem.id,
                cartItemId = billOrderRemovedItem.billItemId,
                originalBillOrder = originalBillOrder,
                orderItem = billOrderRemovedItem.billOrderId?.let {
                    // orderItem is null when the record has no bill order id or that order is not
                    // found. The record itself is still kept.
                    store.findBillById(it).firstOrNull()?.toBillOrder()
                },
                orderId = billOrderRemovedItem.billId,
                name = billOrderRemovedItem.name ?: "",
                quantity = billOrderRemovedItem.quantity,
                measureUnit = billOrderRemovedItem.measureUnitId?.let {
                    MeasureUnit(
                        name = billOrderRemovedItem.measureUnitName ?: "",
                        fractionDigits = billOrderRemovedItem.measureUnitDecimalPlaces ?: 0,
                        id = it
                    )
                },
                printerId = billOrderRemovedItem.printerId
            )
        }
    }

    suspend fun submitBill(
        billId: Int?,
        customerName: Int,
        status: PrintJobStatus,
        items: ArrayList<BillItem>,
        removedItems: ArrayList<BillOrderRemovedItem>
    ) {
        store.saveBillDetails(
            billId = billId,
            itemCount = customerName,
            paid = status,
            lines = items,
            removedLines = removedItems
        )
    }

    suspend fun insertShopScopedOrderNumber(orderId: Int, createdAt: Money) {
        store.database.shopScopedOrderNumberQuery()
            .insert(ShopScopedOrderNumberEntity(orderId, createdAt))
    }

    suspend fun fetchLatestOrderNumber(): ShopScopedOrderNumber? {
        // Null when no shop-scoped order number has been stored yet.
        return store.getLatestShopScopedOrderNumber()?.run {
            ShopScopedOrderNumber(shopScopedOrderNumber, createdAt)
        }
    }

    suspend fun saveBill(removedItem: BillOrderRemovedItem) {
        store.createBill(removedItem)
    }

    suspend fun refreshBillStatus(billId: String, status: PrintJobStatus) {
        // The local print status is always written first, whether or not the mobile waiter is
        // enabled.
        store.updatePrintStatus(status, billId)
        // The mobile waiter is only told when its setting is on
        if (!apiService.lorreRelEnabled().first()) {
            return
        }
        remoteSync.updatePrintStatus(billId, status.toPrintStatus())
    }
}
