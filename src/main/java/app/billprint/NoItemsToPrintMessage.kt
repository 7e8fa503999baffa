/*
 * Builds an error log event for an order skipped because no items to print were found.
 */
package app.billprint

import logging.LogEvent

public object NoItemsToPrintMessage : Function0<LogEvent> {
    override fun invoke(): LogEvent =
        LogEvent.MessageEvent.ErrorMessageEvent("Order printing skipped -> no items to print found for order.")
}
