package app.billprint

import app.printer2.Printer
import logging.LogEvent

/**
 * Only the printer id value goes into the text, not the whole Printer.
 */
internal class PrinterMissingConfigMessage(
    private val printerId: Printer
) : Function0<LogEvent> {
    override fun invoke(): LogEvent =
        LogEvent.MessageEvent.ErrorMessageEvent("Printer with id=${printerId.printerId.value} has missing protocol or ip address.")
}
