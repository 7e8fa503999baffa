/*
 * Builds, on each call, an error log event saying interval closure data was not found.
 */
package closure.usecase

import logging.LogEvent

data object IntervalClosureDataNotFound : () -> LogEvent.MessageEvent.ErrorMessageEvent {
    override fun invoke(): LogEvent.MessageEvent.ErrorMessageEvent = LogEvent.MessageEvent.ErrorMessageEvent(
        message = "Interval closure data not found."
    )
}
