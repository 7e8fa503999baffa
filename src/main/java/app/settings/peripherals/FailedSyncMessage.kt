/*
 * Builds the error-level log event for a failed printer synchronization, with no throwable
 * attached.
 */
package app.settings.peripherals

import logging.LogEvent

object FailedSyncMessage : () -> LogEvent.ThrowableEvent.ErrorThrowableEvent {
    override fun invoke() = LogEvent.ThrowableEvent.ErrorThrowableEvent(
        "Failed to synchronize printers.",
        null,
    )
}
