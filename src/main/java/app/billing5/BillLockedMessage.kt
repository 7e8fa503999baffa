/*
 * Fixed warning log event for article additions refused on a preliminarily locked bill.
 */
package app.billing5

import logging.LogEvent

object BillLockedMessage : () -> LogEvent {

    override fun invoke(): LogEvent = LogEvent.MessageEvent.WarningMessageEvent(
        message = "Cannot add article - bill is preliminary locked",
    )
}
