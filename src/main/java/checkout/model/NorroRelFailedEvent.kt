/*
 * Event that carries an ErrorMessage. Its toString is tagged NorroRelFailed, unlike the otherwise
 * identical checkout and general message events.
 */
package checkout.model

import ui.error.ErrorMessage

data class NorroRelFailedEvent(val message: ErrorMessage) : CheckoutEvent {
    override fun toString() = "NorroRelFailed(message=$message)"
}
