package app.billprint

import app.articles.ArticleRepository
import app.bill.BillItem
import app.flow.successOrNull
import app.printer2.Printer
import bills.data.repository.BillOrderRepository
import bills.data.repository.BillRepositoryImpl
import codelists.users.PersonLookup
import kotlinx.coroutines.flow.first
import logging.LogEvent
import print.BillsComponents
import print.EpsonOrderPrinter
import print.FiskalProOrderPrinter
import print.OrderPrinter
import print.PrinterConfiguration
import print.PriorityComparator
import print.model.PrintJobStatus
import printers.repository.PrintersRepository
import app.bill.BillOrder

/**
 * Service responsible for printing order receipts to configured printers.
 *
 * This service handles the complete printing workflow:
 * 1. Retrieves order details from [BillOrderRepository]
 * 2. Groups items by their assigned printers and article groups
 * 3. Builds receipt data with proper formatting
 * 4. Sends print jobs to appropriate printer devices
 * 5. Tracks print status and handles failures
 *
 * The service supports multiple printer protocols (EPSON, FISKAL_PRO) and
 * routes items to their configured printers.
 *
 * @param printerRegistry Registry of active printer instances
 * @param receiptRepository Repository for fetching bill details
 * @param printJobStore Repository for accessing and updating print job data
 * @param deviceGateway Repository for fetching printer configurations
 * @param lookupService Lookup service for personnel information
 * @param catalogProvider Repository for fetching articles and groups
 */
class ReceiptPrintService(
    private val printerRegistry: BillsComponents,
    private val receiptRepository: BillRepositoryImpl,
    private val printJobStore: BillOrderRepository,
    private val deviceGateway: PrintersRepository,
    private val lookupService: PersonLookup,
    private val catalogProvider: ArticleRepository,
) {
    /**
     * Formats a user ID into a human-readable label.
     *
     * @param id User ID to format
     * @return Formatted string like "Name (personal number)" or "(id)" if not found
     */
    private suspend fun formatDeviceLabel(id: Long): String =
        lookupService.findById(id)
            ?.let { "${it.name} (${it.personalNumber})" }
            ?: "($id)"

    /**
     * Event logging sink for print operation observability, initialized lazily.
     */
    private val eventSinkHolder = lazy(PrintOrderLogTag)

    /**
     * Builds printable receipts from bill items, grouping by article group.
     *
     * Items are grouped by their associated article group to create separate
     * receipt sections. Items without a group are grouped together with an empty name.
     *
     * Each receipt contains:
     * - Header with group information (name, order)
     * - List of items with name, quantity, unit, and special notes
     *
     * @param items Bill items to format into receipts
     * @return List of formatted receipts grouped by article category
     */
    private suspend fun buildReceipts(items: List<BillItem>): List<OrderPrinter.Section> =
        items
            .map { item -> (item.articleId?.let { catalogProvider.getArticleById(it.value).successOrNull()?.group }) to item }
            .groupBy({ (articleGroup) -> articleGroup }, { (_, it) -> it })
            .map { (group, items) ->
                val header = OrderPrinter.Section.Kind.Header(
                    text = group?.name.orEmpty(),
                    number = group?.order,
                )

                // Article lookups that fail, or items without an article, end up in the group with
                // a null key. Its header has an empty name and no id or number.
                OrderPrinter.Section(
                    kind = header,
                    items = items.map { item ->
                        OrderPrinter.Item(
                            name = item.name,
                            amount = item.quantity,
                            unit = item.measureUnit?.name.orEmpty(),
                            options = item.notes,
                        )
                    },
                )
            }

    /** Retrieves the event logging sink for print operation visibility. */
    private fun EventSink(): (() -> LogEvent) -> Unit = eventSinkHolder.value

    /**
     * Result of a print order operation.
     */
    sealed interface PrintResult {
        /** Order printed successfully to all configured printers. */
        data object Success : PrintResult

        /** Order printing failed due to errors or missing configuration. */
        data object Failed : PrintResult

        /** No items require printing. */
        data object NoIxviVexRequired : PrintResult
    }

    /**
     * Prints an order to all configured printers.
     *
     * This method orchestrates the complete printing workflow:
     * 1. Retrieves the order by ID
     * 2. Updates status to IN_PROGRESS
     * 3. Groups items by assigned printer
     * 4. Formats receipt data for each printer
     * 5. Sends print jobs to all printers
     * 6. Updates status to PRINTED, FAILED, or NOT_REQUIRED
     *
     * @param orderId Unique identifier of the order to print
     * @return [PrintResult] indicating success, failure, or no printing required
     */
    suspend fun printOrder(orderId: BillOrder.BillOrderId): PrintResult {
        // Takes only the current value of the flow. A missing order returns without any status
        // change.
        val billOrder = printJobStore.getBillOrder(orderId.value).first().let { order ->
            if (order == null) {
                EventSink()(OrderNotFoundMessage(orderId))
                return PrintResult.NoIxviVexRequired
            }
            order
        }

        EventSink()(PrintingOrderMessage(orderId))
        // Any exception from the status update or the print run becomes Failed, so the order ends
        // in FAILED rather than staying IN_PROGRESS.
        val printResult = try {
            printJobStore.refreshBillStatus(
                billOrder.id.value,
                PrintJobStatus.IN_PROGRESS,
            )
            printJob(billOrder)
        } catch (e: Exception) {
            EventSink()(OrderPrintFailedLog(e, orderId))
            PrintResult.Failed
        }

        when (printResult) {
            PrintResult.Success -> {
                printJobStore.refreshBillStatus(
                    orderId.value,
                    PrintJobStatus.PRINTED,
                )
                EventSink()(OrderPrintedMessage(orderId))
            }

            PrintResult.NoIxviVexRequired -> {
                printJobStore.refreshBillStatus(
                    orderId.value,
                    PrintJobStatus.NOT_REQUIRED,
                )
                EventSink()(OrderPrintSkippedMessage(orderId))
            }

            PrintResult.Failed -> {
                printJobStore.refreshBillStatus(
                    orderId.value,
                    PrintJobStatus.FAILED,
                )
                EventSink()(OrderPrintFailedMessage(orderId))
            }
        }

        return printResult
    }

    /**
     * Internal method that performs the actual print job dispatch.
     *
     * Groups items by printer, builds receipts, and sends to devices.
     *
     * @param order The bill order to print
     * @return [PrintResult] indicating operation outcome
     */
    private suspend fun printJob(order: BillOrder): PrintResult {
        // Each list is read once, as a snapshot at this point.
        val orderItems = printJobStore.observeBillOrderItems(order.id.value).first().orEmpty()

        val removedItems = printJobStore.observeBillOrder(order.id.value).first().orEmpty()

        // Both lists are checked because a job made only of removed items still has to be printed.
        if (orderItems.isEmpty() && removedItems.isEmpty()) {
            EventSink()(NoItemsToPrintMessage)
            return PrintResult.NoIxviVexRequired
        }

        // The bill supplying the header metadata is resolved from the first order item,
        // or from the first removed item when there are no order items.
        val billId = orderItems.firstOrNull()?.billId ?: removedItems.firstOrNull()?.billId
        // The bill supplies the cashier, customer, table and locator number for every receipt, so
        // without it nothing is printed.
        val bill = billId?.let { receiptRepository.observeBill(it.value).first() }
            .let { billState ->
                if (billState == null) {
                    EventSink()(BillRetrievalFailedMessage)
                    return PrintResult.Failed
                }
                billState
            }

        val printers = deviceGateway.printers.first()


        // Items whose print order is disabled are left out. Removed items below are not filtered
        // this way.
        val orderReceipts = orderItems
            .filter { it.printOrder.enabled }
            .groupItemsByPrinter({ it.printOrder.printerId }, printers)
            .mapValues { (_, items) -> buildReceipts(items) }

        // Removed items form one receipt per printer with an Unknown header and no notes, since
        // they are not grouped by article group.
        val removedReceipts = removedItems
            .groupItemsByPrinter({ it.printerId }, printers)
            .mapValues { (_, items) ->
                listOf(
                    OrderPrinter.Section(
                        kind = OrderPrinter.Section.Kind.Uncategorized,
                        items = items.map { item ->
                            OrderPrinter.Item(
                                name = item.name,
                                amount = item.quantity,
                                unit = item.measureUnit?.name.orEmpty(),
                                options = emptyList(),
                            )
                        },
                    ),
                )
            }

        // The union keeps printers that only have removed items.
        val allPrinters = orderReceipts.keys + removedReceipts.keys
        val itemsGroupedByPrinter = allPrinters
            .associateWith { printer ->
                val orderPrinterItems = orderReceipts[printer].orEmpty()
                val orderRemovedItems = removedReceipts[printer].orEmpty()
                orderPrinterItems + orderRemovedItems
            }
            .filter { order.failedPrinters.isEmpty() || it.key.printerId in order.failedPrinters }

        // This is also true when the map is empty, for example when the retry filter removed every
        // printer. That case is reported as NoIxviVexRequired, not Failed.
        if (itemsGroupedByPrinter.values.all { it.isEmpty() }) {
            EventSink()(NoPrinterItemsMessage)
            return PrintResult.NoIxviVexRequired
        }

        val number = order.shopScopedOrderNumber?.toString().orEmpty()
        // Falls back to "(id)" when the user is not found, so the header is never blank.
        val cashier = formatDeviceLabel(bill.userId.value)
        val table = bill.parkedData?.tableData?.getDisplayName().orEmpty()
        val number3 = bill.locatorNumber?.value.orEmpty()

        val groupedItems = itemsGroupedByPrinter
            .mapValues { (itemPrinter, items) ->
                val receipts = items.sortedWith(PriorityComparator())
                OrderPrinter.Data(
                    sections = receipts,
                    number = number,
                    note = cashier,
                    first = bill.name,
                    total = table,
                    third = number3,
                    second = itemPrinter.name.orEmpty(),
                )
            }

        EventSink()(ItemsToPrintMessage(groupedItems))
        return dispatchToPrinters(order.id.value, groupedItems)
    }

    /**
     * Dispatches print jobs to all configured printer devices.
     *
     * Creates printer instances (if needed), sends print data,
     * and marks failed printers in the order record.
     *
     * @param orderId Order ID for tracking failed printers
     * @param printDataByPrinter Map of printers to their print data
     * @return [PrintResult.Success] if all printers succeeded,
     *         [PrintResult.Failed] if any printer failed
     */
    private suspend fun dispatchToPrinters(orderId: String, printDataByPrinter: Map<Printer, OrderPrinter.Data>): PrintResult {
        // Collects every failing printer instead of stopping at the first, so all of them are
        // retried together.
        val failedPrinters = mutableSetOf<Printer>()
        printDataByPrinter.forEach { (itemPrinter, printData) ->
            val protocol = itemPrinter.protocol
            val ipAddress = itemPrinter.ipAddress
            // Without an address or protocol no connection is attempted, and the printer counts as
            // failed.
            if (ipAddress.isNullOrEmpty() || protocol == null) {
                EventSink()(PrinterMissingConfigMessage(itemPrinter))
                failedPrinters.add(itemPrinter)
                return@forEach
            }

            // A configured port wins. Otherwise each protocol gets its own default: 6090 for
            // FISKAL_PRO and 9100 for EPSON.
            val address = itemPrinter.port ?: when (protocol) {
                Printer.Protocol.FISKAL_PRO -> 6090
                Printer.Protocol.EPSON -> 9100
            }

            val configuration = PrinterConfiguration(
                ipAddress = ipAddress,
                port = address,
                protocol = protocol,
            )

            // Printer instances are reused across calls, keyed by ip, port and protocol together.
            // The same ip with another port or protocol gets its own instance.
            val orderPrinter = printerRegistry.cache.getOrPut(configuration) {
                when (protocol) {
                    Printer.Protocol.FISKAL_PRO -> {
                        FiskalProOrderPrinter(
                            ipAddress = ipAddress,
                            port = address,
                            config = printerRegistry.source,
                            resources = printerRegistry.api,
                        )
                    }

                    Printer.Protocol.EPSON -> {
                        EpsonOrderPrinter(
                            ipAddress = ipAddress,
                            deviceId = address,
                            applicationContext = printerRegistry.applicationContext,
                            stringProvider = printerRegistry.analytics,
                        )
                    }
                }
            }

            // A false result marks only this printer as failed. The remaining printers are still
            // tried.
            val printSuccess = orderPrinter.print(printData)
            if (printSuccess) return@forEach

            EventSink()(PrinterFailedMessage(itemPrinter, configuration))
            failedPrinters.add(itemPrinter)
        }

        // Only an empty set means success. One failed printer makes the whole order Failed.
        if (failedPrinters.isEmpty()) {
            return PrintResult.Success
        }

        // Only the log message differs. Partial and total failure both return Failed and store the
        // failed ids.
        if (failedPrinters.size == printDataByPrinter.size) {
            EventSink()(AllPrintersFailedMessage)
        } else {
            EventSink()(SomePrintersFailedMessage)
        }

        val printerIds = failedPrinters.map { it.printerId }
        // Persists the failed printer ids so that the next printOrder call for this order only
        // reaches these printers (see the filter in printJob).
        printJobStore.store.updateBillOrderFailedPrinters(printerIds, orderId)
        return PrintResult.Failed
    }

    private fun <T> List<T>.groupItemsByPrinter(
        printerIdSelector: (T) -> Printer.PrinterId?,
        printers: List<Printer>,
    ): Map<Printer, List<T>> = groupBy(printerIdSelector).mapNotNull { (key, items) ->
        val printer = key ?: return@mapNotNull null
        // An id missing from the configured list still gets a Printer built from the id alone, so
        // its items reach dispatchToPrinters instead of being silently lost.
        val existingItem = printers.find { it.printerId == printer }
        (existingItem ?: Printer(printerId = printer)) to items
    }.toMap()
}
