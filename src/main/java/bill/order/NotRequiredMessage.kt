/*
 * Produces the warning logged when every bill item and removed item already has an order.
 */
package bill.order

import logging.LogEvent

internal object NotRequiredMessage : () -> LogEvent.MessageEvent.WarningMessageEvent {
    override fun invoke(): LogEvent.MessageEvent.WarningMessageEvent = LogEvent.MessageEvent.WarningMessageEvent(
        "Order is not required -> both bill items and removed order items already have assigned order"
    )
}
