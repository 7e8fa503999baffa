package checkout.model

import app.catalog2.BillItem
import ui.infomessage.InfoMessageUiState

class CheckoutUiState(
    val isEnabled: Boolean = false,
    val event: CheckoutEvent? = null,
    val isVisible: Boolean = false
) {
    /**
     * Mutable after construction, and not a data class, so instances have no value equality or
     * copy.
     */
    var sections: List<BillItem.SaleItem>? = null
    var billPayments: List<BillPaymentUiState>? = null
    val isDismissed: Boolean = false
    val amount: Double? = null
    val message: InfoMessageUiState? = null
}
