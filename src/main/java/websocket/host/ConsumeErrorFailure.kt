/*
 * Builds a warning event holding the exception and the client ID; a null ID appears literally as
 * null in the message.
 */
package websocket.host

import logging.LogEvent

internal class ConsumeErrorFailure(
	private val clientId: String?,
	private val cause: Exception,
) : () -> logging.LogEvent {
	override fun invoke(): logging.LogEvent {
		return LogEvent.ThrowableEvent.WarningThrowableEvent(
			throwable = cause,
			message = "Error consuming frames for client ID: $clientId.",
		)
	}
}
