/*
 * Builds a new error event with a fixed message for when the bill id is null.
 */
package app.download.ui2

import logging.LogEvent.ThrowableEvent.ErrorThrowableEvent

internal object BillMissingError : () -> ErrorThrowableEvent {
    override fun invoke(): ErrorThrowableEvent {
        return ErrorThrowableEvent("Failed to add article to bill, billId is null.")
    }
}
