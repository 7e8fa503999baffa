package checkout.model

import app.billpayment.event.PaymentEvent
import payment2.PaymentType

/**
 * What the expanded checkout panels report. Each click becomes one PaymentEvent for [onEvent];
 * the checkout view model implements it.
 */
interface CheckoutActions {

    fun onEvent(event: PaymentEvent)

    fun onPaymentSelected(payment: BillPaymentUiState) = onEvent(PaymentEvent.SelectBillPayment(payment))

    fun onRemovePayment(payment: BillPaymentUiState) = onEvent(PaymentEvent.RemoveBillPayment(payment))

    fun onBasicPaymentClick(option: PaymentOption) = onEvent(PaymentEvent.SelectBasicPayment(option))

    /** An "other" payment type pays the rest; a sub-payment (a cash note) pays its own value. */
    fun onSubcategoryClick(item: Any) {
        when (item) {
            is PaymentType -> onEvent(PaymentEvent.SelectPaymentType(item, null))
            is SubPaymentItem -> onEvent(PaymentEvent.SelectPaymentType(item.paymentType, item.value))
        }
    }

    /** An amount typed on the keyboard, for the payment type chosen in the panel. */
    fun onAmountChanged(amount: Double?)
}
