/*
 * Warns that a customer discount could not be applied to a bill item, quoting the error carried by
 * the invalid validation result.
 */
package app.billing5

import app.bills.discount.ItemDiscountValidationUseCase.ItemDiscountValidationResult.ItemDiscountInvalid
import logging.LogEvent

class CustomerDiscountFailed(private val discountResult: ItemDiscountInvalid) : () -> LogEvent {

    override fun invoke(): LogEvent = LogEvent.MessageEvent.WarningMessageEvent(
        message = "Failed to add customer discount to bill item: ${discountResult.error}",
    )
}
