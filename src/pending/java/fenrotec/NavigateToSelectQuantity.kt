package fenrotec

import app.bill.Bill
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

class NavigateToSelectQuantity(
    private val delegate: ElreTroVmDelegateImpl,
    private val itemId: String,
) {

    /**
     * Opens quantity selection for the item on the access-token bill, and throws
     * IllegalStateException when there is no token.
     */
    suspend operator fun invoke() {
        val billId = checkNotNull(delegate.orderRepository.getAccessToken()?.let { Bill.BillId(it) }) {
            "Bill ID must not be null"
        }

        delegate.navigator.navigate(
            dest = SaleRoute.SelectBillItemQuantityToMove(itemId, billId.value),
            navOptions = null,
        )
    }
}
