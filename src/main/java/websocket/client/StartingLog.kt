/*
 * Supplies a stateless debug event that marks the start of message consumption; START is a shared
 * instance.
 */
package websocket.client

import logging.LogEvent
import logging.LogEvent.MessageEvent

class StartingLog : () -> LogEvent {
  override operator fun invoke(): LogEvent =
    MessageEvent.DebugMessageEvent(
      message = "Starting websocket message consuming.",
    )

  companion object {
    val START: StartingLog = StartingLog()
  }
}
