/*
 * Supplies a stateless debug event for a fully consumed incoming channel; FINISHED is a shared
 * instance that can be reused.
 */
package websocket.client

import logging.LogEvent
import logging.LogEvent.MessageEvent

class FinishedLog : () -> LogEvent {
  override operator fun invoke(): LogEvent =
    MessageEvent.DebugMessageEvent(
      message = "Websocket incoming channel consumed completely. Consumer job finished.",
    )

  companion object {
    val FINISHED: FinishedLog = FinishedLog()
  }
}
