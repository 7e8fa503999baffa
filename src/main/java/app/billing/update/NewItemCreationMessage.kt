/*
 * Builds, on invocation, a warning log event saying a new bill item will be created with the given
 * quantity.
 */
package app.billing.update

import logging.LogEvent
import logging.LogEvent.MessageEvent.WarningMessageEvent

class NewItemCreationMessage(private val quantity: Double) : () -> LogEvent {
    override fun invoke(): LogEvent = WarningMessageEvent(
        "Cannot update bill item with order -> creating new item with new quantity: $quantity",
    )
}
