/*
 * Builds, on each call, an error log event saying all printers failed.
 */
package app.billprint

import logging.LogEvent

public object AllPrintersFailedMessage : Function0<LogEvent> {
    override fun invoke(): LogEvent =
        LogEvent.MessageEvent.ErrorMessageEvent("Failed to print order -> all printers have failed.")
}
