/*
 * Wraps an exception as a lazily built warning log event for a failed application install.
 */
package app.device.other

import logging.LogEvent
import logging.LogEvent.ThrowableEvent.WarningThrowableEvent

class InstallErrorMessage(private val cause: Exception) : () -> LogEvent {

    override fun invoke(): LogEvent {
        return WarningThrowableEvent("Error installing application.", cause)
    }
}
