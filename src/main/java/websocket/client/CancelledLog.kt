/*
 * Supplies a fixed warning message event; the class holds no state, so the shared CANCELLED
 * instance can be reused.
 */
package websocket.client

import logging.LogEvent
import logging.LogEvent.MessageEvent

class CancelledLog : () -> LogEvent {
  override operator fun invoke(): LogEvent =
    MessageEvent.WarningMessageEvent(
      message = "Consumer job cancelled, stopping frame processing.",
    )

  companion object {
    val CANCELLED: CancelledLog = CancelledLog()
  }
}
