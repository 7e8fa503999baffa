package checkout.presentation

import app.billpayment.event.PaymentEvent
import checkout.presentation.CheckoutEventSink as TransactionsActionHandler

internal class ConfirmEventLambdaB(
    private val eventSink: TransactionsActionHandler,
) : Function0<Unit> {
    /**
     * Sends LorreRelClick to the transactions handler rather than to the checkout view model.
     */
    override fun invoke() {
        eventSink.handle(PaymentEvent.LorreRelClick)
    }
}
