/*
 * Builds, only when invoked, a warning log event that reports a requested quantity next to the
 * maximum allowed quantity taken from the validator's exceeded result.
 */
package app.billing.update

import app.bills.validation.MaxQuantityValidator.ValidationResult.MaxQuantityExceeded
import logging.LogEvent
import logging.LogEvent.MessageEvent.WarningMessageEvent

class MaxQuantityExceededMessage(
    private val quantity: Double,
    private val maxQuantity: MaxQuantityExceeded,
) : () -> LogEvent {
    override fun invoke(): LogEvent = WarningMessageEvent(
        "Maximum quantity exceeded - " +
                "quantity: $quantity, max allowed quantity: ${maxQuantity.maxAllowedQuantity}",
    )
}
