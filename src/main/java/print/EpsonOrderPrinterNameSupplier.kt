/*
 * Supplies the log handler tagged EpsonOrderPrinter, through one shared instance used as a lazy
 * initializer.
 */
package print

import logging.LogEventHandler

internal class EpsonOrderPrinterNameSupplier private constructor() : () -> LogEventHandler {

    override fun invoke(): LogEventHandler = LogEventHandler(
        tag = "EpsonOrderPrinter"
    )

    companion object {

        val instance = EpsonOrderPrinterNameSupplier()
    }
}
