package appmanagement.usecase

import app.install.validation.ValidationResult
import logging.LogEvent

/**
 * Logs the validation result of one app operation; the text is built only when invoked.
 */
internal class ValidationResultLogMessage(private val result: ValidationResult) : () -> LogEvent {
    override fun invoke(): LogEvent = LogEvent.MessageEvent.WarningMessageEvent("Validation result: $result")
}
