package checkout.presentation

import checkout.model.CheckoutActions
import app.billpayment.event.PaymentEvent

class ShowCompletedAction(
	private val handler: CheckoutActions,
) : (() -> Unit) {
	override operator fun invoke() {
		// Only forwards LorreRelClick to the checkout handler.
		handler.onEvent(PaymentEvent.LorreRelClick)
	}
}
