package app.billing4

import bills.data.repository.BillItemRepositoryImpl
import kotlinx.coroutines.flow.first

/**
 * Reads only the first emission of the item flow, then stops collecting.
 */
class IsBillEmptyUseCase(
    private val api: BillItemRepositoryImpl
) {
    // A missing item list does not count as an empty bill.
    suspend fun isBillEmpty(billId: String): Boolean =
        api.getItemsFlow(billId).first()?.isEmpty() == true
}
