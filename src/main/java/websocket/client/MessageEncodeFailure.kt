/*
 * Builds a warning log event that names the DTO which failed to encode and carries no throwable.
 */
package websocket.client

import logging.LogEvent
import app.websocket4.WebsocketMessageDto

class MessageEncodeFailure(
    val message: WebsocketMessageDto,
) : () -> LogEvent {
    override fun invoke() =
        LogEvent.ThrowableEvent.WarningThrowableEvent("Failed to encode message: $message", null)
}
