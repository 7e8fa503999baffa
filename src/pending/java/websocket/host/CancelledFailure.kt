package websocket.host

import java.util.concurrent.CancellationException
import logging.LogEvent

/**
 * Logs a cancellation as a warning, not an error, and keeps its cause.
 */
internal class CancelledFailure(
	private val cause: CancellationException,
) : () -> Any {
	override fun invoke(): Any {
		return LogEvent.ThrowableEvent.WarningThrowableEvent(
			throwable = cause,
			message = "Cancelled.",
		)
	}
}
