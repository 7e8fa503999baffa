/*
 * Records the removal of an ordered bill item. It reads the item's current state once, logs the
 * removal, and saves a removed-item record through the order repository. The record points back to
 * the item's original order and carries a negated quantity.
 */
package app.billing.update

import app.bill.BillItem.BillItemId
import app.bill.BillOrderRemovedItem
import bills.data.repository.BillItemRepositoryImpl
import bills.data.repository.BillOrderRepository
import app.flow.CoreUtils
import kotlinx.coroutines.flow.firstOrNull

class UpdateOrderRemovalUseCase(
    private val repository: BillItemRepositoryImpl,
    private val codeListsClient: BillOrderRepository,
) {
    /**
     * The handler is created on first use, with UpdateOrderRemovalTag as the lazy initializer.
     */
    private val logState by lazy(UpdateOrderRemovalTag)

    suspend operator fun invoke(billItemId: BillItemId) {
        // Only the first emission of the item flow is used; checkNotNull throws
        // IllegalStateException if the flow completes empty or its first value is null.
        val billItem = checkNotNull(repository.observeItems(billItemId.value).firstOrNull())
        // An item without an order has no removal to record, so the call ends here without logging
        // or saving.
        val billOrder = billItem.billOrder ?: return
        logState(RemovalUpdatingMessage(billItemId = billItemId, order = billOrder))
        // Each record gets a fresh random id and keeps the original order while billOrder is
        // cleared; copySign makes the sign negative whatever the stored sign is, so 2.0 and -2.0
        // both become -2.0.
        codeListsClient.saveBill(removedItem = BillOrderRemovedItem(
            id = BillOrderRemovedItem.RemovedItemId(CoreUtils.randomUuid()),
            billItemId = billItem.id,
            billId = billItem.billId,
            originalBillOrder = billOrder,
            billOrder = null,
            name = billItem.name,
            // The removal is recorded with a negative quantity.
            quantity = Math.copySign(billItem.quantity, -1.0),
            measureUnit = billItem.measureUnit,
            printerId = billItem.printOrder.printerId,
        ))
    }
}
