/*
 * Supplies, as a no-argument function, a LogEventHandler tagged with the view model's name.
 */
package sale.presentation

import logging.LogEventHandler

internal object LoggerProvider : () -> LogEventHandler {
    override fun invoke(): LogEventHandler {
        val name = "SelectBillItemSecondaryActionViewModel"

        return LogEventHandler(name)
    }
}
