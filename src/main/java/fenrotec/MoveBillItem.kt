/*
 * Moves one bill item in the direction that isReturn selects: forward into the current bill, or
 * back into the bill being split. Both branches call the same use case, and each throws
 * IllegalStateException if its target bill id is missing.
 */
package fenrotec

import app.bill.Bill
import app.bill.BillItem
import elretro.MoveBillItemToBillUseCase
import kotlinx.coroutines.flow.first

internal class MoveBillItem(
    private val isReturn: Boolean,
    private val delegate: ElreTroVmDelegateImpl,
    private val itemId: String,
) {

    suspend operator fun invoke() {
        if (!isReturn) {
            val billId = checkNotNull(delegate.orderRepository.getAccessToken()?.let { Bill.BillId(it) }) {
                "Bill ID must not be null"
            }
            // Passes a null quantity here, whereas the return branch passes MoveQuantity.All.
            delegate.fenroTecUseCase(billItemId = BillItem.BillItemId(itemId), billId = billId, null)
        } else {
            val billToSplit = delegate.splitBillFlow.first()
            val billId = checkNotNull(billToSplit?.id) {
                "Bill ID to split must not be null"
            }
            delegate.fenroTecUseCase(
                billItemId = BillItem.BillItemId(itemId),
                billId = billId,
                quantity = MoveBillItemToBillUseCase.MoveQuantity.All
            )
        }
    }
}
