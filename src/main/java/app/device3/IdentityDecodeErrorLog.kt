/*
 * Wraps an XML decode exception and, when invoked, creates an error event with a fixed message.
 */
package app.device3

import logging.LogEvent

class IdentityDecodeErrorLog(val cause: Exception) : () -> LogEvent.ThrowableEvent.ErrorThrowableEvent {

    override fun invoke() =
        LogEvent.ThrowableEvent.ErrorThrowableEvent(cause, "Failed to decode IdentityData XML.")

}
