/*
 * Reports an EOFException from the incoming channel as a warning-level throwable event, keeping
 * the exception attached to the event.
 */
package websocket.client

import java.io.EOFException
import logging.LogEvent
import logging.LogEvent.ThrowableEvent

class EofLog(
  private val eof: EOFException,
) : () -> LogEvent {
  override operator fun invoke(): LogEvent =
    ThrowableEvent.WarningThrowableEvent(
      message = "Websocket incoming channel closed (EOF). Consumer job finishing.",
      throwable = eof,
    )
}
