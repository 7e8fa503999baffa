/*
 * A no-argument callback that sends an OpenDrawer event to the injected CheckoutActions handler.
 */
package checkout.presentation

import checkout.model.CheckoutActions
import app.billpayment.event.PaymentEvent

class ShowCheckoutErrorAction(
	private val handler: CheckoutActions,
) : (() -> Unit) {
	override operator fun invoke() {
		handler.onEvent(PaymentEvent.OpenDrawer)
	}
}
