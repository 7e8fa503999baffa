/*
 * Builds an error log event for a bill where no item is assigned to a printer.
 */
package app.billprint

import logging.LogEvent

public object NoPrinterItemsMessage : Function0<LogEvent> {
    override fun invoke(): LogEvent =
        LogEvent.MessageEvent.ErrorMessageEvent("Order printing skipped -> bill doesn't contain any items assigned to printers.")
}
