package app.billprint

import print.PrinterConfiguration
import app.printer2.Printer
import logging.LogEvent

/**
 * Puts the configuration's toString next to the printer id value in the error text.
 */
internal class PrinterFailedMessage(
    private val printerId: Printer,
    private val config: PrinterConfiguration
) : Function0<LogEvent> {
    override fun invoke(): LogEvent =
        LogEvent.MessageEvent.ErrorMessageEvent("Printer with id=${printerId.printerId.value} and configuration=$config failed.")
}
