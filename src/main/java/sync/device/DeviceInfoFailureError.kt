/*
 * Builds an error-level log event for a failed device-info fetch, with no throwable attached.
 */
package sync.device

import logging.LogEvent

object DeviceInfoFailureError : () -> LogEvent {
    override fun invoke(): LogEvent {
        return LogEvent.ThrowableEvent.ErrorThrowableEvent("Failed to get device info.", null)
    }
}
