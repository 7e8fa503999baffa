/*
 * Builds a new warning event on each call, reporting that bill splitting is available.
 */
package fenrotec

import logging.LogEvent

internal object ElreTroAvailableLog : () -> LogEvent {
    override fun invoke(): LogEvent =
        LogEvent.MessageEvent.WarningMessageEvent(message = "Bill splitting feature is available -> calculating UI state")
}
