/*
 * Builds a warning event naming a non-text frame that the consumer skips, using the frame's string
 * form.
 */
package websocket.client

import io.ktor.websocket.Frame
import logging.LogEvent
import logging.LogEvent.MessageEvent

class NonTextFrameLog(
  private val frame: Frame,
) : () -> LogEvent {
  override operator fun invoke(): LogEvent =
    MessageEvent.WarningMessageEvent(
      message = "Ignoring non-text frame in consumer: $frame",
    )
}
