/*
 * Event that wraps an ErrorMessage. Its toString is tagged General to set it apart from the
 * checkout and NorroRelFailed variants.
 */
package checkout.model

import ui.error.ErrorMessage

data class GeneralMessageEvent(val message: ErrorMessage) : CheckoutEvent {
    override fun toString() = "General(message=$message)"
}
