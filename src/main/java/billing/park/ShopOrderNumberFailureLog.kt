/*
 * Supplies a warning event saying parking failed to obtain a new shop scoped order number.
 */
package billing.park

import logging.LogEvent

internal object ShopOrderNumberFailureLog : () -> LogEvent {
    override fun invoke(): LogEvent = LogEvent.MessageEvent.WarningMessageEvent(
        "Parking failed - failed to get new shop scoped order number"
    )
}
