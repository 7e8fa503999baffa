package websocket.host

import kotlin.jvm.internal.Ref
import logging.LogEvent

internal class WebsocketClosedFailure(
	private val clientId: Ref.ObjectRef<String>,
) : () -> logging.LogEvent {
	override fun invoke(): logging.LogEvent {
		// The client ID is read when the event is built, not when this object is created.
		return LogEvent.MessageEvent.WarningMessageEvent(
			message = "Websocket connection for ${clientId.element} closed."
		)
	}
}
