/*
 * Returns a LogEventHandler built from one fixed tag string on each invoke.
 */
package closure.usecase

import logging.LogEventHandler

internal object ClosureDataTagSupplier : () -> LogEventHandler {
    override fun invoke(): LogEventHandler = LogEventHandler("GetClosureDataUseCase")
}
