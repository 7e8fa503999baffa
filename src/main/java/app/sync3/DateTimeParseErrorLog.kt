/*
 * Pairs a parse exception with the text that failed, and builds a warning event carrying both when
 * invoked.
 */
package app.sync3

import logging.LogEvent.ThrowableEvent

internal class DateTimeParseErrorLog(private val exception: Exception, private val failedValue: String) {

    operator fun invoke() = ThrowableEvent.WarningThrowableEvent(
        throwable = exception,
        message = "[$failedValue] failed to parse as LocalDateTime."
    )
}
