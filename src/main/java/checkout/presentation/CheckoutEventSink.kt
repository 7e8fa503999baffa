package checkout.presentation

import app.billpayment.event.PaymentEvent

/**
 * Where the checkout screen's parts send their events: the checkout view model's onAction
 * (BaseCheckoutScreenViewModel.onEvent), handed in as a function reference.
 */
fun interface CheckoutEventSink {
    fun handle(event: PaymentEvent)

    operator fun invoke(event: PaymentEvent) = handle(event)
}
