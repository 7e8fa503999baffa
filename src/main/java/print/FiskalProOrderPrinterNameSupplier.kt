/*
 * Supplies the log handler tagged FiskalProOrderPrinter, through one shared instance used as a
 * lazy initializer.
 */
package print

import logging.LogEventHandler

internal class FiskalProOrderPrinterNameSupplier private constructor() : () -> LogEventHandler {

    override fun invoke(): LogEventHandler = LogEventHandler(
        tag = "FiskalProOrderPrinter"
    )

    companion object {

        val instance = FiskalProOrderPrinterNameSupplier()
    }
}
