/*
 * Turns an EOFException into a warning event that keeps the throwable and reports the session as
 * closed.
 */
package websocket.host

import java.io.EOFException
import logging.LogEvent

internal class EofFailure(
	private val cause: EOFException,
) : () -> logging.LogEvent {
	override fun invoke(): logging.LogEvent {
		return LogEvent.ThrowableEvent.WarningThrowableEvent(
			throwable = cause,
			message = "Session closed (EOF).",
		)
	}
}
