/*
 * Reports true when any entry in the current emission of observeBill has no billOrder; a null
 * emission gives false.
 */
package bill.order

import bills.data.repository.BillOrderRepository
import kotlinx.coroutines.flow.first

class OrderCreationInProgressUseCase(
    private val api: BillOrderRepository,
) {
    suspend operator fun invoke(billId: String): Boolean {
        return (api.observeBill(billId).first() ?: emptyList()).any { it.billOrder == null }
    }
}
