/*
 * Turns a chosen payment type into a SelectPaymentType event whose second value is null, and sends
 * it to the event sink.
 */
package checkout.presentation

import app.billpayment.event.PaymentEvent
import checkout.presentation.CheckoutEventSink as TransactionsActionHandler
import payment2.PaymentType

class PaymentHandler(private val onEvent: TransactionsActionHandler) : (PaymentType) -> Unit {
    override fun invoke(payment: PaymentType) {
        onEvent.invoke(PaymentEvent.SelectPaymentType(payment, null))
    }
}
