/*
 * Produces a warning event for a retry with the failure's message, the attempt number and the
 * delay; a null message prints as null.
 */
package app.nativeprotocol.client

import logging.LogEvent
import logging.LogEvent.MessageEvent
import logging.LogEvent.MessageEvent.WarningMessageEvent

internal class RetryLog(private val error: Throwable, private val attempt: Long, private val delayMs: Long) : () -> LogEvent {
  override fun invoke(): WarningMessageEvent = MessageEvent.WarningMessageEvent(message = "Retrying failed native protocol call [${error.message}], attempt: $attempt, retrying in $delayMs ms...")
}
