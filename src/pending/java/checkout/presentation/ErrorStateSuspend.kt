/*
 * Picks the checkout event to show, and the first match wins: printing asks to confirm payments
 * removal, then a cart failure and then a bill failure become error messages, and otherwise the
 * state's own event or null is used. For example, if both loads fail, only the cart error shows.
 */
package checkout.presentation

import app.cart.model.CartItem
import app.common.presentation.ErrorUiMapper
import app.fiscal.model.FxRepFResponse
import app.status.LoadState
import app.status.PaymentError
import checkout.model.CheckoutEvent
import checkout.model.CheckoutUiState
import checkout.model.ShowErrorMessage

private fun checkoutEventOSuspend(
    cart: LoadState<List<CartItem>, PaymentError>,
    state: CheckoutUiState?,
    billState: LoadState<FxRepFResponse, PaymentError.Network>,
    isPrinting: Boolean
): CheckoutEvent? = when {
    isPrinting -> CheckoutEvent.ConfirmPaymentsRemoval

    cart is LoadState.Failure -> ShowErrorMessage(
        message = ErrorUiMapper.toUiError(cart.type)
    )

    billState is LoadState.Failure -> ShowErrorMessage(
        message = ErrorUiMapper.toUiError(billState.type)
    )

    state != null -> state.event
    else -> null
}
