/*
 * Wraps a failure as a function that, when invoked, yields a warning log event holding the
 * throwable and a fixed message.
 */
package app.nativeprotocol.client

import logging.LogEvent
import logging.LogEvent.ThrowableEvent
import logging.LogEvent.ThrowableEvent.WarningThrowableEvent

internal class ErrorLog(private val error: Throwable) : () -> LogEvent {
  override fun invoke(): WarningThrowableEvent = ThrowableEvent.WarningThrowableEvent(throwable = error, message = "Error while making native protocol call.")
}
