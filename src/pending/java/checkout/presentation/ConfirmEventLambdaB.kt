package checkout.presentation

import app.billpayment.event.PaymentEvent
import app.sale.action.TransactionsActionHandler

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
