/*
 * Builds the log handler tagged "UpdateVatViewModel", which that view model creates lazily.
 */
package app.soldenor

import logging.LogEventHandler

object ViewModelLoggerSupplier : () -> LogEventHandler {
    override fun invoke(): LogEventHandler = LogEventHandler("UpdateVatViewModel")
}
