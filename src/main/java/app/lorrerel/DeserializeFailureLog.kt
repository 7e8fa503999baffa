/*
 * On invocation, yields a debug log event naming the undeserializable message and carrying its
 * serialization exception.
 */
package app.lorrerel

import kotlinx.serialization.SerializationException
import logging.LogEvent

class DeserializeFailureLog(
    private val message: String,
    private val cause: SerializationException
) : () -> LogEvent {
    override fun invoke(): LogEvent =
        LogEvent.ThrowableEvent.DebugThrowableEvent("Failed to deserialize message: $message", cause)
}
