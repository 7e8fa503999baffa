/*
 * Produces a new warning event saying no last bill order has a shop scoped number.
 */
package bill.order

import logging.LogEvent

internal object NoLastOrderMessage : () -> LogEvent.MessageEvent.WarningMessageEvent {
    override fun invoke(): LogEvent.MessageEvent.WarningMessageEvent = LogEvent.MessageEvent.WarningMessageEvent(
        "No last bill order with shop scoped number exist"
    )
}
