/*
 * Supplies a stateless error-level event for a call made without a session; NO_SESSION is the
 * shared instance.
 */
package websocket.client

import logging.LogEvent
import logging.LogEvent.MessageEvent

class NullSessionLog : () -> LogEvent {
  override operator fun invoke(): LogEvent =
    MessageEvent.ErrorMessageEvent(
      message = "consumeMessages called with null session.",
    )

  companion object {
    val NO_SESSION: NullSessionLog = NullSessionLog()
  }
}
