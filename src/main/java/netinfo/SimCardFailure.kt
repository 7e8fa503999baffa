/*
 * Builds, only when invoked, an error log event pairing the given exception with a fixed SIM
 * serial-number failure message.
 */
package netinfo

import logging.LogEvent.ThrowableEvent.ErrorThrowableEvent
import logging.LogEvent

internal class SimCardFailure(
    private val cause: Exception,
) : () -> LogEvent {

    override fun invoke(): LogEvent {
        return ErrorThrowableEvent(
            throwable = cause,
            message = "Failed to get SIM card serial number."
        )
    }
}
