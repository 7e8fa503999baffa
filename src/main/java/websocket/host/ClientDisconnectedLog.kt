/*
 * Builds a warning log event saying which client disconnected, for use as an event factory.
 */
package websocket.host

import logging.LogEvent
import logging.LogEvent.MessageEvent.WarningMessageEvent as WarningMessageEvent

class ClientDisconnectedLog(
    private val clientId: String,
) : () -> LogEvent {
    override fun invoke(): LogEvent =
        WarningMessageEvent(
            "Client $clientId disconnected."
        )
}
