/*
 * Wraps a coroutine CancellationException in a warning-level throwable log event, which is only
 * built when the callable is invoked.
 */
package websocket.client

import java.util.concurrent.CancellationException
import logging.LogEvent
import logging.LogEvent.ThrowableEvent

class CancellationLog(
  private val cancellation: CancellationException,
) : () -> LogEvent {
  override operator fun invoke(): LogEvent =
    ThrowableEvent.WarningThrowableEvent(
      message = "Websocket message consumer job cancelled.",
      throwable = cancellation,
    )
}
