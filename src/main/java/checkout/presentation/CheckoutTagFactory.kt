/*
 * Supplies a checkout log handler; each read of logTag builds a new one.
 */
package checkout.presentation

import logging.LogEventHandler

object CheckoutTagFactory {

    val logTag: LogEventHandler
        get() = LogEventHandler("BaseCheckoutScreenViewModel")
}
