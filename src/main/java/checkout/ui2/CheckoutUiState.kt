/*
 * Holds the checkout screen's immutable state. Every field has a default, so an empty instance
 * shows no items, no payment options, no loading and no dialogs.
 */
package checkout.ui2

import app.bill.BillItem
import app.checkout.model.CheckoutBillItem
import payment2.PaymentType

data class CheckoutUiState(
    val checkoutBillItems: List<CheckoutBillItem> = emptyList(),
    val paymentOptions: List<PaymentType> = emptyList(),
    val totalAmountToPay: String? = null,
    val totalCashToPay: Double? = null,
    val processingPayment: PaymentType.PaymentMethod? = null,
    val isLoading: Boolean = false,
    val paymentOptionsVisible: Boolean = false,
    val billItemIdToRemove: BillItem.BillItemId? = null,
    val removeBillDialogVisible: Boolean = false,
)
