/*
 * Creates a new log handler tagged with the view model name on each call.
 */
package app.download.ui2

import logging.LogEventHandler

internal object LogTagProvider : () -> LogEventHandler {
    override fun invoke(): LogEventHandler {
        return LogEventHandler("OrderSaleScreenViewModel")
    }
}
