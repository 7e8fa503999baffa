/*
 * Stateless factory for a warning log event reporting a successful send.
 */
package websocket.host

import logging.LogEvent
import logging.LogEvent.MessageEvent.WarningMessageEvent as WarningMessageEvent

object MessageSentLog : () -> LogEvent {
    override fun invoke(): LogEvent =
        WarningMessageEvent(
            "Message sent successfully."
        )
}
