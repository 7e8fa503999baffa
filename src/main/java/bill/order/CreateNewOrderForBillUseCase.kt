/*
 * Builds one new order from a bill's items and removed items that have no order yet. It reads one
 * snapshot of each list and returns early when nothing is unassigned or a lookup fails. It draws a
 * shop scoped number only when the order must print. Every return before submitBill leaves the
 * repository unwritten.
 */
package bill.order

import app.bill.BillItem
import app.bill.BillOrderRemovedItem
import bills.data.repository.BillItemRepositoryImpl
import bills.data.repository.BillOrderRepository
import kotlinx.coroutines.flow.first
import logging.LogEvent
import print.model.PrintJobStatus

class CreateNewOrderForBillUseCase(
    private val orderRepository: BillItemRepositoryImpl,
    private val billRepository: BillOrderRepository,
    private val printStatusChecker: PrintStatusChecker,
    private val shopNumberUseCase: CreateNewShopScopedOrderNumberUseCase,
    private val dateMatrixUtils: DateMatrixUtils,
) {

    /**
     * Handler from CreateOrderTag, built on first use and called with message factories or lambdas
     * that produce a log event.
     */
    private val resultState by lazy(CreateOrderTag)

    suspend operator fun invoke(
        billId: String,
        afterPayment: Boolean,
    ): CreateOrderResult {
        // first() takes only the current emission, and a null emission counts as an empty list;
        // items with a null billOrder are the ones the new order claims.
        val billItems = orderRepository.getItemsFlow(billId).first() ?: emptyList()
        val removedOrderItems = billRepository.observeBill(billId).first() ?: emptyList()
        val billItemsWithoutOrder = billItems.filter { it.billOrder == null }
        val removedOrderItemsWithoutOrder = removedOrderItems.filter { it.billOrder == null }
        if (billItemsWithoutOrder.isEmpty() && removedOrderItemsWithoutOrder.isEmpty()) {
            resultState(NotRequiredMessage)
            return CreateOrderResult.NotRequired
        }
        val printingNecessity = printStatusChecker.check()
        // A null result means the checker could not decide, and nothing has been written yet.
        if (printingNecessity == null) return CreateOrderResult.Failure.FailedToCheckIxviVexNecessity
        val printOrderNecessityByBillItem = billItemsWithoutOrder.any { billItem ->
            billItem.printOrder.enabled && billItem.printOrder.printerId != null
        }
        val printOrderNecessityByRemovedItem = removedOrderItemsWithoutOrder.any { removedItem ->
            removedItem.printerId != null
        }
        // Printing needs the checker's consent and at least one unassigned item with a printer; a
        // bill item must also have printOrder.enabled.
        val printOrderNecessity = printingNecessity && (printOrderNecessityByBillItem || printOrderNecessityByRemovedItem)
        // The shop scoped number stays null when the order does not print.
        val newShopScopedOrderNumber = if (printOrderNecessity) {
            shopNumberUseCase.invoke() ?: run {
                resultState(ShopNumberFailedMessage)
                return CreateOrderResult.Failure.FailedToGetNewShopScopedOrderNumber
            }
        } else {
            null
        }
        // Numbers come from every item, assigned or not, and a removed item without billOrder
        // falls back to originalBillOrder. Example: orders 1 and 2 plus a removed item originally
        // on 3 give max 3, so the new number is 4; with no numbers it is 0 + 1 = 1.
        val billScopedOrderNumbersByBillItems = billItems.mapNotNull { it.billOrder?.billScopedOrderNumber }
        val billScopedOrderNumbersByRemovedItems = removedOrderItems.map {
            it.billOrder?.billScopedOrderNumber ?: it.originalBillOrder.billScopedOrderNumber
        }
        val newBillScopedOrderNumber =
            ((billScopedOrderNumbersByBillItems + billScopedOrderNumbersByRemovedItems).maxOrNull() ?: 0) + 1
        // Example: printing with afterPayment true gives PRINT_AFTER_PAYMENT, printing alone gives
        // PENDING, and no printing gives NOT_REQUIRED.
        val printStatus = if (printOrderNecessity) {
            if (afterPayment) {
                PrintJobStatus.PRINT_AFTER_PAYMENT
            } else {
                PrintJobStatus.PENDING
            }
        } else {
            PrintJobStatus.NOT_REQUIRED
        }
        resultState {
            LogEvent.MessageEvent.WarningMessageEvent(
                "Creating new order [newBillScopedOrderNumber=$newBillScopedOrderNumber], " +
                        " [newShopScopedOrderNumber=$newShopScopedOrderNumber]," +
                        " [printStatus=$printStatus]," +
                        " [billIItemsWithoutOrder=${billItemsWithoutOrder.size}]" +
                        "[removedOrderItemsWithoutOrder=${removedOrderItemsWithoutOrder.size}]"
            )
        }
        val billItemsWithoutOrderIds = billItemsWithoutOrder.map { it.id }
        val removedOrderItemsWithoutOrderIds = removedOrderItemsWithoutOrder.map { it.id }
        // Only ids of unassigned items are passed, so items already on an order keep it.
        billRepository.submitBill(
            shopScopedOrderNumber = newShopScopedOrderNumber,
            billScopedOrderNumber = newBillScopedOrderNumber,
            status = printStatus,
            billItemsWithoutOrderIds = billItemsWithoutOrderIds,
            removedOrderItemsWithoutOrderIds = removedOrderItemsWithoutOrderIds,
        )
        return CreateOrderResult.OrderCreated
    }

    /**
     * Only OrderCreated follows a write; each toString returns the bare object name.
     */
    sealed interface CreateOrderResult {

        data object OrderCreated : CreateOrderResult {
            override fun toString(): String {
                return "OrderCreated"
            }
        }

        data object NotRequired : CreateOrderResult {
            override fun toString(): String {
                return "NotRequired"
            }
        }

        sealed interface Failure : CreateOrderResult {
            data object FailedToCheckIxviVexNecessity : Failure {
                override fun toString(): String {
                    return "FailedToCheckIxviVexNecessity"
                }
            }

            data object FailedToGetNewShopScopedOrderNumber : Failure {
                override fun toString(): String {
                    return "FailedToGetNewShopScopedOrderNumber"
                }
            }
        }
    }
}
