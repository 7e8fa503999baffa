/*
 * Builds an error log event that pairs the parsing exception with the QR text that failed.
 */
package app.payment

import logging.LogEvent

class ParseFailureMessage(private val cause: Exception, private val qrText: String) :
    () -> LogEvent {
    override fun invoke(): LogEvent {
        return LogEvent.ThrowableEvent.ErrorThrowableEvent(
            cause,
            "Failed to parse QR payment: $qrText"
        )
    }
}
