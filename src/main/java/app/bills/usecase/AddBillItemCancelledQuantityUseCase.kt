/*
 * Adds a cancelled quantity to one bill item. It reads the item once, sums and rounds the new
 * cancelled total, and writes it on the data source's dispatcher. After that, it removes the
 * item's bill if the repository still reports the bill as present.
 */
package app.bills.usecase

import app.bill.BillItem.BillItemId

import bills.data.UpdateCancelledQuantity
import app.rounding2.Rounder
import bills.data.repository.BillItemRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class AddBillItemCancelledQuantityUseCase(
    private val itemRepository: BillItemRepositoryImpl,
    private val billRepository: BillRepositoryImpl,
    private val quantityCalculator: Rounder,
) {
    suspend fun addCancelledQuantity(billItemId: BillItemId, quantity: Double) {
        // Only the first emission is read; a null item ends the call before any write.
        val item = itemRepository.observeItems(billItemId.value).first() ?: return
        val cancelledQuantity = item.cancelledQuantity + quantity
        // What gets stored is the result of remainderFor, not the raw sum.
        val updatedCancelledQuantity = quantityCalculator.remainderFor(cancelledQuantity)

        val dataSource = itemRepository.dataSource
        withContext(dataSource.dispatcher) {
            UpdateCancelledQuantity(dataSource, updatedCancelledQuantity, billItemId.value).execute()
        }

        if (!billRepository.isBillPresent(item.billId.value)) {
            return
        }
        // Removal happens only after the cancelled quantity is written, and only when
        // isBillPresent returns true.
        billRepository.removeBill(item.billId.value)
    }
}
