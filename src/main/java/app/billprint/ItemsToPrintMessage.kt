/*
 * Builds a warning-level log event whose text embeds the printer-to-data map through its toString,
 * evaluated when invoked.
 */
package app.billprint

import print.OrderPrinter
import app.printer2.Printer
import logging.LogEvent

internal class ItemsToPrintMessage(
    private val itemsByPrinter: Map<Printer, OrderPrinter.Data>
) : Function0<LogEvent> {
    override fun invoke(): LogEvent =
        LogEvent.MessageEvent.WarningMessageEvent("Order to print: $itemsByPrinter")
}
