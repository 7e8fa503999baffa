/*
 * Builds a new warning event on each call, reporting that bill splitting is unavailable.
 */
package fenrotec

import logging.LogEvent

internal object ElreTroUnavailableLog : () -> LogEvent {
    override fun invoke(): LogEvent =
        LogEvent.MessageEvent.WarningMessageEvent(message = "Bill splitting feature is not available -> skipping UI state calculation")
}
