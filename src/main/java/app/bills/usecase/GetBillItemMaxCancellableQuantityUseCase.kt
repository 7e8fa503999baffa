/*
 * Returns how much of a bill item can still be cancelled, found as quantity minus
 * cancelledQuantity: 5 minus 2 gives 3. It reads only the first emission and throws
 * IllegalArgumentException when that has no item.
 */
package app.bills.usecase

import app.bill.BillItem
import bills.data.repository.BillItemRepositoryImpl
import kotlinx.coroutines.flow.first

class GetBillItemMaxCancellableQuantityUseCase(private val repository: BillItemRepositoryImpl) {
    suspend operator fun invoke(billItemId: BillItem.BillItemId): Double {
        val item = repository
            .observeItems(billItemId.value)
            .first()
            ?: throw IllegalArgumentException("Bill item is not found")

        return item.quantity - item.cancelledQuantity
    }
}
