/*
 * Reads bill orders, their bill items and their removed items from the local database as flows,
 * and writes new orders, shop order numbers, removed-item changes and print statuses back. Every
 * query flow runs on store.dispatcher and drops any result for which getOrNull gives null, so only
 * loaded values reach the mappers. observeBillPager joins observeBillsByIds with
 * loadBillSummaries, which takes one snapshot per order of its items, removed items, printers and
 * bill and groups printable lines by printer. Writes switch to store.dispatcher with withContext,
 * and refreshBillStatus forwards the new status to remoteSync only after the local update has run.
 */
package bills.data.repository

import app.billing2.BillItemRowMapper2
import app.billing2.BillOrderRemovedItemViewEntity
import app.billing2.DocumentRowMapper
import app.billing2.DocumentRowMapper2
import app.billing2.ShopScopedOrderNumberEntity
import app.bill.BillOrder
import app.bill.BillOrderAndPrinterItems
import app.bill.BillOrderLoadState
import app.bill.BillOrderRemovedItem
import app.bill.BillItem
import app.bill.ShopScopedOrderNumber
import app.flow.CoreUtils
import app.flow.getOrNull
import app.flow.roundTo
import app.provider.articles.MeasureUnit
import app.lorrerel.LorreRelRepository
import app.payment.methods.PaymentFlows
import app.settings4.SettingsStore
import bills.data.BillMapper
import bills.data.BillRepository
import bills.data.GetLastShopScopedOrderNumber
import bills.data.UpdateBillOrderPrintStatus
import bills.data.UpdateBillOrderRemovedItem
import bills.data.createOrderForBillItems
import bills.data.toBillRecord
import bills.data.toDtoPaymentStatus
import database.asResourceFlow
import database.observeOneOrNull
import print.model.PrintJobStatus
import printers.repository.PrintersRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.withContext
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import java.text.NumberFormat

/**
 * Of the injected collaborators, database is only used to look up a bill, apiService to read
 * lorreRelEnabled, preferences to read printers, and remoteSync to send order updates.
 */
class BillOrderRepository(
    private val database: BillRepositoryImpl,
    val store: BillRepository,
    val converter: BillMapper,
    private val apiService: SettingsStore,
    private val billConfig: PaymentFlows,
    private val preferences: PrintersRepository,
    private val remoteSync: LorreRelRepository
) {

    /**
     * Loading is always emitted first and stays the latest value until the first order list
     * arrives. That list covers every PrintJobStatus. After that, each new list from the database
     * rebuilds all summaries and emits a fresh Success.
     */
    fun observeBillPager(): Flow<BillOrderLoadState> {
        return flow {
            emit(BillOrderLoadState.Loading)
            emitAll(observeBillsByIds(PrintJobStatus.entries).map { BillOrderLoadState.Success(loadBillSummaries(it)) })
        }
    }

    /**
     * Maps each loaded row list through converter.mapBillItems. Emissions where getOrNull gives
     * null are skipped, not passed on as null.
     */
    fun observeBillOrderItems(billOrderId: String): Flow<List<BillItem>?> {
        val queries = store.database.billItemViewQueries
        return queries.SelectBillItemsForOrderQuery(billOrderId, DocumentRowMapper(queries))
            .asResourceFlow(store.dispatcher)
            .mapNotNull { it.getOrNull() }
            .map { items -> converter.mapBillItems(items) }
    }

    /**
     * Unlike the list queries, this passes null downstream when the order row does not exist.
     */
    fun getBillOrder(billOrderId: String): Flow<BillOrder?> {
        val queries = store.database.billOrderQueries
        return queries.SelectBillOrderQuery(billOrderId, DocumentRowMapper2(queries))
            .observeOneOrNull(store.dispatcher)
            .map { billOrder -> billOrder?.toBillRecord() }
    }

    /**
     * Each row costs one or two further getBillOrder lookups inside mapBillRecords.
     */
    fun observeBill(billId: String): Flow<List<BillOrderRemovedItem>?> {
        val queries = store.database.billOrderRemovedItemViewQueries
        return queries.ItemsByBillIdQuery<BillOrderRemovedItemViewEntity>(billId, BillItemRowMapper2(queries))
            .asResourceFlow(store.dispatcher)
            .mapNotNull { it.getOrNull() }
            .map { rows -> mapBillRecords(rows) }
    }

    /**
     * Same mapping as observeBill, but selects removed items by the bill order they were moved to.
     */
    fun observeBillOrder(billOrderId: String): Flow<List<BillOrderRemovedItem>?> {
        val queries = store.database.billOrderRemovedItemViewQueries
        return queries.ItemsByOrderIdQuery<BillOrderRemovedItemViewEntity>(billOrderId, BillItemRowMapper2(queries))
            .asResourceFlow(store.dispatcher)
            .mapNotNull { it.getOrNull() }
            .map { rows -> mapBillRecords(rows) }
    }

    /**
     * The bill orders whose print status is one of [status], newest first. Nothing is emitted
     * while the query loads.
     */
    fun observeBillsByIds(status: List<PrintJobStatus>): Flow<List<BillOrder>> {
        val queries = store.database.billOrderQueries
        return queries.SelectBillOrdersByStatusQuery(status, DocumentRowMapper2(queries))
            .asResourceFlow(store.dispatcher)
            .mapNotNull { it.getOrNull() }
            .map { rows -> rows.map { it.toBillRecord() } }
    }

    /**
     * Works sequentially, one order after another. Each firstOrNull suspends until its flow emits
     * once. Because query flows skip unloaded results, that first value is a loaded snapshot and
     * later changes are not followed here.
     */
    private suspend fun loadBillSummaries(orderIds: List<BillOrder>): List<BillOrderAndPrinterItems> {
        return orderIds.map { order ->
            val items = observeBillOrderItems(order.id.value).firstOrNull() ?: emptyList()
            val removedItems = observeBillOrder(order.id.value).firstOrNull() ?: emptyList()
            // Printer id paired with a printable line, for both ordered and removed items
            val lines = buildList {
                // Items with no printerId in their print order produce no line. For quantity 2 and
                // no measure unit, roundTo uses 2 decimal places, NumberFormat applies the default
                // locale, and the text is "2" followed by a space and an empty unit name.
                addAll(items.mapNotNull { item ->
                    item.printOrder.printerId?.let { printerId ->
                        val unitName = item.measureUnit?.name ?: ""
                        val quantityText = NumberFormat.getInstance().format(
                            roundTo(item.measureUnit?.decimalPlaces ?: 2, item.quantity)
                        ) + " " + unitName
                        printerId to BillOrderAndPrinterItems.PrinterAndItems.OrderItem(item.name, quantityText)
                    }
                })
                // Removed items follow the same rules, using their own printerId field.
                addAll(removedItems.mapNotNull { removedItem ->
                    removedItem.printerId?.let { printerId ->
                        val unitName = removedItem.measureUnit?.name ?: ""
                        val quantityText = NumberFormat.getInstance().format(
                            roundTo(removedItem.measureUnit?.decimalPlaces ?: 2, removedItem.quantity)
                        ) + " " + unitName
                        printerId to BillOrderAndPrinterItems.PrinterAndItems.OrderItem(removedItem.name, quantityText)
                    }
                })
            }
            // Lines for printers not listed among the order's failed printers are dropped. groupBy
            // keeps first-seen printer order, and ordered lines come before removed lines in each
            // group.
            val linesByPrinter = lines
                .filter { order.failedPrinters.contains(it.first) }
                .groupBy { it.first }
                .mapValues { (_, pairs) -> pairs.map { it.second } }
            // A printer id that matches no known printer still keeps its group. The group shows
            // "-" as its name and "-:-" as its details.
            val printers = preferences.printers.firstOrNull() ?: emptyList()
            val groups = linesByPrinter.map { (printerId, printerLines) ->
                val printer = printers.firstOrNull { it.printerId == printerId }
                val details = "${printer?.ipAddress ?: "-"}:${printer?.port ?: "-"}"
                BillOrderAndPrinterItems.PrinterAndItems(
                    BillOrderAndPrinterItems.PrinterAndItems.OrderPrinter(printer?.name ?: "-", details),
                    printerLines
                )
            }
            // With no items and no removed items, the table name is empty.
            val billId = items.firstOrNull()?.billId ?: removedItems.firstOrNull()?.billId
            // Only the first item's or removed item's billId is used, so all of an order's lines
            // are assumed to share one bill.
            val bill = if (billId != null) database.observeBill(billId.value).firstOrNull() else null
            BillOrderAndPrinterItems(
                bill?.parkedData?.tableData?.getDisplayName() ?: "",
                order.createdAt,
                order.id,
                order.billScopedOrderNumber,
                order.printStatus,
                groups
            )
        }
    }

    /**
     * Suspends for each row, since it takes the first value of getBillOrder for the original order
     * and, when present, for the current order.
     */
    suspend fun mapBillRecords(
        billOrderRemovedItemViewEntities: List<BillOrderRemovedItemViewEntity>
    ): List<BillOrderRemovedItem> {
        return billOrderRemovedItemViewEntities.mapNotNull { billOrderRemovedItem ->
            // Records whose original bill order is gone are skipped
            val originalBillOrder = getBillOrder(billOrderRemovedItem.original_bill_order_id.value)
                .firstOrNull()
                ?: return@mapNotNull null
            BillOrderRemovedItem(
                id = billOrderRemovedItem.id,
                billItemId = billOrderRemovedItem.bill_item_id,
                originalBillOrder = originalBillOrder,
                billOrder = billOrderRemovedItem.bill_order_id?.let {
                    // billOrder is null when the record has no bill order id or that order is not
                    // found. The record itself is still kept.
                    getBillOrder(it.value).firstOrNull()
                },
                billId = billOrderRemovedItem.bill_id,
                name = billOrderRemovedItem.name ?: "",
                quantity = billOrderRemovedItem.quantity,
                measureUnit = billOrderRemovedItem.measure_unit_id?.let {
                    // A measure unit is built only when the row has a measure unit id. A missing
                    // name becomes "" and missing decimal places become 0.
                    MeasureUnit(
                        name = billOrderRemovedItem.measure_unit_name ?: "",
                        decimalPlaces = billOrderRemovedItem.measure_unit_decimal_places ?: 0,
                        measureUnitId = it
                    )
                },
                printerId = billOrderRemovedItem.printer_id
            )
        }
    }

    /**
     * Creates a new bill order with the given numbers and status and moves the bill items and
     * removed items that have no order yet onto it.
     */
    suspend fun submitBill(
        shopScopedOrderNumber: Int?,
        billScopedOrderNumber: Int,
        status: PrintJobStatus,
        billItemsWithoutOrderIds: List<BillItem.BillItemId>,
        removedOrderItemsWithoutOrderIds: List<BillOrderRemovedItem.RemovedItemId>
    ) {
        // The order gets a fresh random UUID as its id. The item id lists are copied into new
        // ArrayLists of their raw values before being handed to createOrderForBillItems.
        withContext(store.dispatcher) {
            createOrderForBillItems(
                store,
                CoreUtils.randomUuid(),
                shopScopedOrderNumber,
                billScopedOrderNumber,
                status,
                ArrayList(billItemsWithoutOrderIds.map { it.value }),
                ArrayList(removedOrderItemsWithoutOrderIds.map { it.value })
            )
        }
    }

    /**
     * Stores the number together with its calendar date and nothing else. Reading it back is done
     * by fetchLatestOrderNumber.
     */
    suspend fun insertShopScopedOrderNumber(orderId: Int, createdAt: LocalDate) {
        withContext(store.dispatcher) {
            store.database.shopScopedOrderNumberQueries
                .insert(ShopScopedOrderNumberEntity(orderId, createdAt))
        }
    }

    suspend fun fetchLatestOrderNumber(): ShopScopedOrderNumber? {
        // Null when no shop-scoped order number has been stored yet. The stored date becomes the
        // start of that day in the device's time zone.
        return withContext(store.dispatcher) { GetLastShopScopedOrderNumber(store)() }?.run {
            // A number stored with a date such as 3 March becomes midnight of 3 March in the
            // current system zone. The same stored row can therefore map to different instants on
            // devices in different zones.
            ShopScopedOrderNumber(shop_scoped_order_number, created_at.atStartOfDayIn(TimeZone.currentSystemDefault()))
        }
    }

    /**
     * Writes the given removed item's current values through UpdateBillOrderRemovedItem on the
     * database dispatcher.
     */
    suspend fun saveBill(removedItem: BillOrderRemovedItem) {
        withContext(store.dispatcher) { UpdateBillOrderRemovedItem(store, removedItem).execute() }
    }

    /**
     * The local write finishes before the setting is read. If execute throws, nothing is sent to
     * remoteSync.
     */
    suspend fun refreshBillStatus(billId: String, status: PrintJobStatus) {
        withContext(store.dispatcher) { UpdateBillOrderPrintStatus(store, status, billId).execute() }
        // The mobile waiter is only told when its setting is on
        if (!apiService.lorreRelEnabled().first()) {
            return
        }
        // The print status is converted with toDtoPaymentStatus before being sent, and it is keyed
        // by the same billId used for the local update.
        remoteSync.sendOrderUpdate(billId, status.toDtoPaymentStatus())
    }
}
