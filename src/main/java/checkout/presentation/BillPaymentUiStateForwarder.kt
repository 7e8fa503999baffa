/*
 * One-argument callback that wraps each bill payment state in a RemoveBillPayment event and hands
 * it to the event sink, returning nothing.
 */
package checkout.presentation

import app.billpayment.event.PaymentEvent
import checkout.presentation.CheckoutEventSink as TransactionsActionHandler
import checkout.model.BillPaymentUiState

internal class BillPaymentUiStateForwarder(
    private val eventSink: TransactionsActionHandler,
) : Function1<BillPaymentUiState, Unit> {
    override fun invoke(billPaymentUiState: BillPaymentUiState) {
        eventSink.handle(PaymentEvent.RemoveBillPayment(billPaymentUiState))
    }
}
