package app.billing.update

import app.bill.BillItemId
import app.bill.BillOrderRemovedItem
import app.bills.data.BillItemRepository
import bills.data.repository.BillOrderRepository
import app.flow.randomUuid
import kotlinx.coroutines.flow.firstOrNull

internal class UpdateOrderRemovalUseCase(
    private val repository: BillItemRepository,
    private val codeListsClient: BillOrderRepository,
) {
    private val logState by lazy(UpdateOrderRemovalTag)

    /**
     * Throws IllegalStateException if the item flow yields nothing. Items without an order return
     * early, with nothing logged or saved.
     */
    suspend operator fun invoke(billItemId: BillItemId) {
        val billItem = checkNotNull(repository.observeItems(billItemId).firstOrNull())
        val billOrder = billItem.billOrder ?: return
        logState(RemovalUpdatingMessage(billItemId = billItemId, order = billOrder))
        // copySign forces a negative sign whatever the stored sign, so 2.0 and -2.0 both give
        // -2.0.
        codeListsClient.saveBill(removedItem = BillOrderRemovedItem(
            id = randomUuid(),
            billItemId = billItem.id,
            billId = billItem.billId,
            billOrder = billOrder,
            billOrderItemId = null,
            name = billItem.name,
            // The removal is recorded with a negative quantity.
            quantity = Math.copySign(billItem.quantity, -1.0),
            measureUnit = billItem.measureUnit,
            printerNumber = billItem.printOrder.printerNumber,
        ))
    }
}
