/*
 * Builds a warning event holding the encoded text, logged just before sendMessage writes it.
 */
package websocket.client

import logging.LogEvent

internal class SendingMessageLog(private val message: String) : () -> LogEvent {
    override fun invoke(): LogEvent {
        return LogEvent.MessageEvent.WarningMessageEvent(
            message = "Sending message: $message"
        )
    }
}
