/*
 * Each invocation yields a debug log event quoting the message that failed to deserialize, with
 * its serialization exception.
 */
package app.lorrerel

import kotlinx.serialization.SerializationException
import logging.LogEvent

class DeserializeFailureLogCopy(
    private val message: String,
    private val cause: SerializationException,
) : () -> LogEvent {
    override fun invoke(): LogEvent {
        return LogEvent.ThrowableEvent.DebugThrowableEvent("Failed to deserialize message: $message", cause)
    }
}
