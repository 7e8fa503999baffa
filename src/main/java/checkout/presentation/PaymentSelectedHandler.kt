/*
 * Sends SelectPaymentType for a sub-payment item with both its payment type and its value, whereas
 * PaymentHandler passes null for the value.
 */
package checkout.presentation

import app.billpayment.event.PaymentEvent
import checkout.presentation.CheckoutEventSink as TransactionsActionHandler
import checkout.model.SubPaymentItem

class PaymentSelectedHandler(private val onEvent: TransactionsActionHandler) :
    (SubPaymentItem) -> Unit {
    override fun invoke(payment: SubPaymentItem) {
        onEvent.invoke(PaymentEvent.SelectPaymentType(payment.paymentType, payment.value))
    }
}
