/*
 * Builds a debug message event whose text embeds the string form of the received close reason,
 * created on invoke.
 */
package websocket.client

import io.ktor.websocket.CloseReason
import logging.LogEvent
import logging.LogEvent.MessageEvent

class CloseFrameLog(
  private val closeFrame: CloseReason,
) : () -> LogEvent {
  override operator fun invoke(): LogEvent =
    MessageEvent.DebugMessageEvent(
      message = "Websocket Close frame received: $closeFrame. Stopping consumer job.",
    )
}
