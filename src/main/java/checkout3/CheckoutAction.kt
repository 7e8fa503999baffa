package checkout3

import app.bill.BillItem.BillItemId
import payment.PaymentData
import payment2.PaymentType

/**
 * What the kiosk checkout screen hands its view model, which handles it in [checkoutOnAction]. The
 * answers of the remove-item and cancel dialogs are [BillItemEvent]s.
 */
sealed interface CheckoutAction {
    data class OnDecreaseQuantityClick(val billItemId: BillItemId) : CheckoutAction
    data class OnIncreaseQuantityClick(val billItemId: BillItemId) : CheckoutAction
    data class OnPaymentOptionClick(val paymentOption: PaymentType) : CheckoutAction
    data object OnAddNewItemClick : CheckoutAction
    data object OnContinueToPaymentSelectionClick : CheckoutAction
    data object NavigateBack : CheckoutAction
    data class OnCashPaymentResult(val paymentData: PaymentData) : CheckoutAction
    sealed interface BillItemEvent : CheckoutAction
}

/** The cancel dialog is dismissed. */
data object HideLoading : CheckoutAction.BillItemEvent

/** The cancel dialog is confirmed: the checkout is cancelled. */
data object ConfirmRemoveBillDialog : CheckoutAction.BillItemEvent

/** The remove-item dialog is dismissed. */
data object ClearError : CheckoutAction.BillItemEvent

/** The remove-item dialog is confirmed for [billItemId]. */
data class Confirm(val billItemId: BillItemId) : CheckoutAction.BillItemEvent
