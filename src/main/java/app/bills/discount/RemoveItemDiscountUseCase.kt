package app.bills.discount

import app.bill.BillItem
import bills.data.repository.BillItemRepositoryImpl
import kotlinx.coroutines.flow.first

class RemoveItemDiscountUseCase(
    private val repository: BillItemRepositoryImpl
) {
    /**
     * Removes the discount from a specific bill item and saves the updated item.
     *
     * @param id The ID of the bill item from which the discount should be removed.
     */
    suspend operator fun invoke(id: BillItem.BillItemId) {
        // An unknown id returns silently, with nothing written and no error reported.
        val billItem = repository.observeItems(id.value).first() ?: return
        // Only the item's discount is cleared. The rest is saved as read.
        repository.insertItem(billItem.copy(discount = null))
    }
}
