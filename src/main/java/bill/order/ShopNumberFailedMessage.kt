/*
 * Produces the warning logged when the shop scoped number use case returns null.
 */
package bill.order

import logging.LogEvent

internal object ShopNumberFailedMessage : () -> LogEvent.MessageEvent.WarningMessageEvent {
    override fun invoke(): LogEvent.MessageEvent.WarningMessageEvent = LogEvent.MessageEvent.WarningMessageEvent(
        "Failed to create new shop scoped order number"
    )
}
