/*
 * Builds a warning log event carrying the exception's message, with no throwable attached.
 */
package weighing

import logging.LogEvent

class StopReadErrorLog(
    private val exception: Exception
) : () -> LogEvent.ThrowableEvent.WarningThrowableEvent {

    override fun invoke() = LogEvent.ThrowableEvent.WarningThrowableEvent("Stop read error: ${exception.message}", null)

}
