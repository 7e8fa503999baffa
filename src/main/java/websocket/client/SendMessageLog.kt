/*
 * Builds the debug event logged on entry to sendMessage, before any checks.
 */
package websocket.client

import logging.LogEvent

internal object SendMessageLog : () -> LogEvent {
    override fun invoke(): LogEvent {
        return LogEvent.MessageEvent.DebugMessageEvent(
            message = "sendMessage()"
        )
    }
}
