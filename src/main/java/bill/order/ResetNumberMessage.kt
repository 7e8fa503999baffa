/*
 * Produces a new warning event saying the last shop scoped number is reset for a new day.
 */
package bill.order

import logging.LogEvent

internal object ResetNumberMessage : () -> LogEvent.MessageEvent.WarningMessageEvent {
    override fun invoke(): LogEvent.MessageEvent.WarningMessageEvent = LogEvent.MessageEvent.WarningMessageEvent(
        "Resetting last shop scoped order number for new day"
    )
}
