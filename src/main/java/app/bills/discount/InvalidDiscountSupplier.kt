/*
 * Builds a warning log event each time it is called, naming the discount and the
 * InvalidDiscountState that rejected it, with no throwable attached.
 */
package app.bills.discount

import app.discount.Discount
import logging.LogEvent

class InvalidDiscountSupplier(
    private val discount: Discount,
    private val reason: InvalidDiscountState,
) : () -> LogEvent {
    override fun invoke(): LogEvent = LogEvent.ThrowableEvent.WarningThrowableEvent(
        message = "Invalid discount: $discount, reason: $reason",
        throwable = null,
    )
}
