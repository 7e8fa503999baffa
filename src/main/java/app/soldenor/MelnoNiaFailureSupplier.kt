/*
 * Builds an error log event, without a throwable, saying VAT groups failed to load.
 */
package app.soldenor

import logging.LogEvent
import logging.LogEvent.ThrowableEvent.ErrorThrowableEvent

object MelnoNiaFailureSupplier : () -> LogEvent {
    override fun invoke(): LogEvent = ErrorThrowableEvent("Failed to load VAT groups.", null)
}
