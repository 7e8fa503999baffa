package websocket.host

import kotlin.jvm.internal.Ref
import logging.LogEvent

internal class ConsumeErrorFailure(
	private val clientId: Ref.ObjectRef<String>,
	private val cause: Exception,
) : () -> logging.LogEvent {
	/**
	 * clientId is read when this is invoked, so the latest assigned ID is logged.
	 */
	override fun invoke(): logging.LogEvent {
		return LogEvent.ThrowableEvent.WarningThrowableEvent(
			throwable = cause,
			message = "Error consuming frames for client ID: ${clientId.element}.",
		)
	}
}
