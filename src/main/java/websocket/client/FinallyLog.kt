/*
 * Builds a warning event that reports whether the websocket session is still active; isActive is
 * read when the callable is invoked, not at construction.
 */
package websocket.client

import io.ktor.websocket.WebSocketSession
import kotlinx.coroutines.isActive
import logging.LogEvent
import logging.LogEvent.MessageEvent

class FinallyLog(
  private val session: WebSocketSession,
) : () -> LogEvent {
  override operator fun invoke(): LogEvent =
    MessageEvent.WarningMessageEvent(
      message = "Websocket message consumer job finally block. Session isActive: ${session.isActive}",
    )
}
