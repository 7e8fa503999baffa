package websocket.client

import io.ktor.websocket.a_2
import logging.LogEvent
import logging.LogEvent.MessageEvent

class CloseFrameLog(
  private val closeFrame: a_2,
) : () -> LogEvent {
  override operator fun invoke(): LogEvent =
    MessageEvent.DebugMessageEvent(
      message = "Websocket Close frame received: $closeFrame. Stopping consumer job.",
    )
}
