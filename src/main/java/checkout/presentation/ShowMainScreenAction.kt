/*
 * A no-argument callback that sends an AddDiscount event to the injected CheckoutActions handler.
 */
package checkout.presentation

import checkout.model.CheckoutActions
import app.billpayment.event.PaymentEvent

class ShowMainScreenAction(
	private val handler: CheckoutActions,
) : (() -> Unit) {
	override operator fun invoke() {
		handler.onEvent(PaymentEvent.AddDiscount)
	}
}
