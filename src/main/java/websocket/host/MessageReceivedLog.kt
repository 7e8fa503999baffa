/*
 * Builds a warning log event that embeds the received message's string form, for use as an event
 * factory.
 */
package websocket.host

import app.websocket4.WebsocketMessageDto
import logging.LogEvent
import logging.LogEvent.MessageEvent.WarningMessageEvent as WarningMessageEvent

class MessageReceivedLog(
    private val message: WebsocketMessageDto,
) : () -> LogEvent {
    override fun invoke(): LogEvent =
        WarningMessageEvent(
            "Message received: $message"
        )
}
