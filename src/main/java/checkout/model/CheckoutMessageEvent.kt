/*
 * Checkout event that carries an ErrorMessage. Its toString prefix keeps its text distinct from
 * the other wrappers of the same type.
 */
package checkout.model

import ui.error.ErrorMessage

data class CheckoutMessageEvent(val message: ErrorMessage) : CheckoutEvent {
    override fun toString() = "Checkout(message=$message)"
}
