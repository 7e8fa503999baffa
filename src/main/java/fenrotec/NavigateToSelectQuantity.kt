/*
 * Opens the quantity-selection screen for moving one item into the current bill, whose id comes
 * from the order repository's access token.
 */
package fenrotec

import app.bill.Bill
import app.bill.BillItem
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

internal class NavigateToSelectQuantity(
    private val delegate: ElreTroVmDelegateImpl,
    private val itemId: String,
) {

    suspend operator fun invoke() {
        // Throws IllegalStateException before any navigation if no token is set.
        val billId = checkNotNull(delegate.orderRepository.getAccessToken()?.let { Bill.BillId(it) }) {
            "Bill ID must not be null"
        }

        delegate.navigator.emitBlock(SaleRoute.SelectBillItemQuantityToMove(BillItem.BillItemId(itemId), billId), null)
    }
}
