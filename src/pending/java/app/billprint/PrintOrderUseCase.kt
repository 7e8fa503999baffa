/*
 * Prints a stored order by finding it, resolving the cashier's name, grouping its items by article
 * group and passing all three to the receipt repository. A missing order yields an error result
 * and a not-found message, and nothing is printed. Only a successful print marks the job as
 * printed and sends the confirmation, while any other result is returned unchanged.
 */
package app.billprint

import app.bill.BillItem
import app.bill.BillOrderId

internal class PrintOrderUseCase(
    private val receiptRepository: ReceiptPrintRepository,
    private val printJobStore: PrintJobStore,
    private val deviceGateway: BillDeviceGateway,
    private val lookupService: BillLookupService,
    private val catalogProvider: BillCatalogProvider,
    private var eventSinkHolder: MessageConsumer = EventSinkHolder,
) {

    private suspend fun getCashierName(userId: Long): String? {
        return deviceGateway.getCashierNameFor(userId)
    }

    /**
     * Keys are article group ids and may be null; groupBy keeps each group's items in their
     * original order and lists the groups in first-seen order.
     */
    private suspend fun groupItemsByArticleGroup(items: List<BillItem>): Map<Long?, List<BillItem>> {
        return items
            .map { item -> catalogProvider.getArticleGroupId(item) to item }
            .groupBy({ it.first }, { it.second })
    }

    /**
     * Looks up the order, prints it and publishes feedback messages.
     */
    suspend operator fun invoke(orderId: BillOrderId): PrintResult {
        val order = lookupService.findOrder(orderId)
        if (order == null) {
            eventSinkHolder(OrderNotFoundMessage(orderId))
            return PrintResult.Error("Order $orderId not found", null)
        }
        eventSinkHolder(PrintingOrderMessage(orderId))
        val cashierName = getCashierName(order.userId)
        val groupedItems = groupItemsByArticleGroup(order.items)
        val printResult = receiptRepository.print(order, cashierName, groupedItems)

        if (printResult is PrintResult.Success) {
            printJobStore.markPrinted(orderId)
            eventSinkHolder(OrderPrintedMessage(orderId))
        }
        return printResult
    }
}
