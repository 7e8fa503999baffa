/*
 * Wraps any Exception from the consumer job in a debug-level throwable log event when it is
 * invoked.
 */
package websocket.client

import logging.LogEvent
import logging.LogEvent.ThrowableEvent

class ErrorLog(
  private val error: Exception,
) : () -> LogEvent {
  override operator fun invoke(): LogEvent =
    ThrowableEvent.DebugThrowableEvent(
      message = "Error in websocket message consumer job.",
      throwable = error,
    )
}
