/*
 * Produces a warning event showing the data of a successful load result, rendered through its
 * toString inside the message template.
 */
package app.nativeprotocol.client

import app.status.LoadState
import logging.LogEvent
import logging.LogEvent.MessageEvent
import logging.LogEvent.MessageEvent.WarningMessageEvent

internal class SuccessResponseLog(private val success: LoadState.Success<*>) : () -> LogEvent {
  override fun invoke(): WarningMessageEvent = MessageEvent.WarningMessageEvent(message = "Success response: ${success.data}")
}
