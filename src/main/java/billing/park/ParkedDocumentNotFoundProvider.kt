/*
 * Builds a warning log event without a throwable, for a parked bill whose parked document id is
 * missing.
 */
package billing.park

import logging.LogEvent

object ParkedDocumentNotFoundProvider : () -> LogEvent {

    override fun invoke(): LogEvent {
        return LogEvent.ThrowableEvent.WarningThrowableEvent(
            message = "Cannot schedule deletion for parked bill - parked document id not found",
            throwable = null
        )
    }
}
