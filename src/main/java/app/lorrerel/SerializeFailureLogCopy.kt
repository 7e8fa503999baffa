/*
 * When invoked, builds a warning log event reporting that a message failed to serialize, carrying
 * the cause.
 */
package app.lorrerel

import kotlinx.serialization.SerializationException
import logging.LogEvent

class SerializeFailureLogCopy(
    private val cause: SerializationException
) : () -> LogEvent {
    override fun invoke(): LogEvent =
        LogEvent.ThrowableEvent.WarningThrowableEvent("Failed to serialize message.", cause)
}
