/*
 * Reports loading when either load is in progress, printing is under way, or the state's isEnabled
 * or isVisible returns true; a null state counts as false for both checks.
 */
package checkout.presentation

import app.cart.model.CartItem
import app.fiscal.model.FxRepFResponse
import app.status.LoadState
import app.status.LoadState.Loading
import app.status.PaymentError
import checkout.model.CheckoutUiState

private fun isLoadingOSuspend(
    cart: LoadState<List<CartItem>, PaymentError>,
    state: CheckoutUiState?,
    billState: LoadState<FxRepFResponse, PaymentError.Network>,
    isPrinting: Boolean
): Boolean = cart is Loading ||
    (state?.isEnabled() ?: false) ||
    (state?.isVisible() ?: false) ||
    billState is Loading ||
    isPrinting
