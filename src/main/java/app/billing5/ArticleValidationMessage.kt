/*
 * Wraps an article validation result in a warning log event, printing the result through its
 * string form.
 */
package app.billing5

import app.bills.validation.IsArticleValidForBillUseCase.ValidationResult
import logging.LogEvent

class ArticleValidationMessage(private val validationResult: ValidationResult) : () -> LogEvent {

    override fun invoke(): LogEvent = LogEvent.MessageEvent.WarningMessageEvent(
        message = "Article validation result: $validationResult",
    )
}
