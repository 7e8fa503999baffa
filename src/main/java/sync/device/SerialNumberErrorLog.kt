/*
 * Builds an error-level log event, with no throwable, for a missing serial number.
 */
package sync.device

import logging.LogEvent

object SerialNumberErrorLog : () -> LogEvent {
    override fun invoke(): LogEvent =
        LogEvent.ThrowableEvent.ErrorThrowableEvent("Serial number is not available.", null)
}
