/*
 * Produces a new warning event saying the last shop scoped number is raised for the day.
 */
package bill.order

import logging.LogEvent

internal object IncreasingNumberMessage : () -> LogEvent.MessageEvent.WarningMessageEvent {
    override fun invoke(): LogEvent.MessageEvent.WarningMessageEvent = LogEvent.MessageEvent.WarningMessageEvent(
        "Increasing last shop scoped order number for current day"
    )
}
