/*
 * Wraps a CancellationException in a warning log event carrying the throwable and the message
 * Cancelled.
 */
package websocket.host

import java.util.concurrent.CancellationException
import logging.LogEvent

internal class CancelledFailure(
	private val cause: CancellationException,
) : () -> logging.LogEvent {
	override fun invoke(): logging.LogEvent {
		return LogEvent.ThrowableEvent.WarningThrowableEvent(
			throwable = cause,
			message = "Cancelled.",
		)
	}
}
