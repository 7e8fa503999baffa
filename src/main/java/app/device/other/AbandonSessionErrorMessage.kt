/*
 * Wraps a SecurityException as a lazily built warning log event for a failed session abandon.
 */
package app.device.other

import logging.LogEvent
import logging.LogEvent.ThrowableEvent.WarningThrowableEvent

class AbandonSessionErrorMessage(private val cause: SecurityException) : () -> LogEvent {

    override fun invoke(): LogEvent {
        return WarningThrowableEvent("Error abandoning session.", cause)
    }
}
