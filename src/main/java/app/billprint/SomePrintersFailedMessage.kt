/*
 * Builds an error log event saying some of the order's printers failed.
 */
package app.billprint

import logging.LogEvent

public object SomePrintersFailedMessage : Function0<LogEvent> {
    override fun invoke(): LogEvent =
        LogEvent.MessageEvent.ErrorMessageEvent("Failed to print order -> some printers have failed.")
}
