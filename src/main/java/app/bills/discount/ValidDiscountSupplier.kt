/*
 * Builds a warning-level message event each time it is called, reporting that a discount was
 * accepted, without any article id.
 */
package app.bills.discount

import app.discount.Discount
import logging.LogEvent

class ValidDiscountSupplier(
    private val discount: Discount,
) : () -> LogEvent {
    override fun invoke(): LogEvent = LogEvent.MessageEvent.WarningMessageEvent(
        message = "Valid discount: $discount",
    )
}
