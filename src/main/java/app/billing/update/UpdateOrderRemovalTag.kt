/*
 * Function object that creates the log event handler tagged with the removal use case name.
 */
package app.billing.update

import logging.LogEventHandler

internal object UpdateOrderRemovalTag : () -> LogEventHandler {
    override fun invoke(): LogEventHandler = LogEventHandler("UpdateOrderRemovalUseCase")
}
