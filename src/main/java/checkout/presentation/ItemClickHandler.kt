/*
 * Turns a click on a payment option into a SelectBasicPayment event carrying that option, and
 * passes it to the event sink.
 */
package checkout.presentation

import app.billpayment.event.PaymentEvent
import checkout.presentation.CheckoutEventSink as TransactionsActionHandler
import checkout.model.PaymentOption

class ItemClickHandler(private val onEvent: TransactionsActionHandler) : (PaymentOption) -> Unit {
    override fun invoke(item: PaymentOption) {
        onEvent.invoke(PaymentEvent.SelectBasicPayment(item))
    }
}
