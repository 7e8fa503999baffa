/*
 * Builds a warning message event, with no throwable, naming the client whose websocket connection
 * closed.
 */
package websocket.host

import logging.LogEvent

internal class WebsocketClosedFailure(
	private val clientId: String,
) : () -> logging.LogEvent {
	override fun invoke(): logging.LogEvent {
		return LogEvent.MessageEvent.WarningMessageEvent(
			message = "Websocket connection for $clientId closed."
		)
	}
}
