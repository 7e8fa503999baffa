/*
 * Zero-argument callback that sends PaymentEvent.CancelPayment to the event sink each time it is
 * invoked.
 */
package checkout.presentation

import app.billpayment.event.PaymentEvent
import checkout.presentation.CheckoutEventSink as TransactionsActionHandler

internal class ConfirmEventLambdaC(
    private val eventSink: TransactionsActionHandler,
) : Function0<Unit> {
    override fun invoke() {
        eventSink.handle(PaymentEvent.CancelPayment)
    }
}
