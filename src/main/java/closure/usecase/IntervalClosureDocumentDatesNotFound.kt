/*
 * Builds, on each call, an error log event saying interval closure document dates were not found.
 */
package closure.usecase

import logging.LogEvent

data object IntervalClosureDocumentDatesNotFound : () -> LogEvent.MessageEvent.ErrorMessageEvent {
    override fun invoke(): LogEvent.MessageEvent.ErrorMessageEvent = LogEvent.MessageEvent.ErrorMessageEvent(
        message = "Interval closure document dates not found."
    )
}
