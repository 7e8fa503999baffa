/*
 * Builds, on each call, an error log event for a failed bill retrieval.
 */
package app.billprint

import logging.LogEvent

public object BillRetrievalFailedMessage : Function0<LogEvent> {
    override fun invoke(): LogEvent =
        LogEvent.MessageEvent.ErrorMessageEvent("Failed to retrieve bill.")
}
