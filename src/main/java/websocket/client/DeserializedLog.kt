/*
 * Builds a debug event whose text includes the string form of the deserialized message DTO,
 * created on each invoke.
 */
package websocket.client

import app.websocket4.WebsocketMessageDto
import logging.LogEvent
import logging.LogEvent.MessageEvent

class DeserializedLog(
  private val message: WebsocketMessageDto,
) : () -> LogEvent {
  override operator fun invoke(): LogEvent =
    MessageEvent.DebugMessageEvent(
      message = "Deserialized message: $message",
    )
}
