/*
 * Supplies the ViewModel's lazily created log event handler, tagged with its class name.
 */
package checkout

import logging.LogEventHandler

internal val LogTagProvider = { LogEventHandler("OrderCheckoutScreenViewModel") }
