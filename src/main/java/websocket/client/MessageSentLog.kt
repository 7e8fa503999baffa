/*
 * Builds the warning-level event logged once sendMessage's text send succeeds.
 */
package websocket.client

import logging.LogEvent

internal object MessageSentLog : () -> LogEvent {
    override fun invoke(): LogEvent {
        return LogEvent.MessageEvent.WarningMessageEvent(message = "Message sent successfully.")
    }
}
