/*
 * Builds a debug log event only when invoked; for example, a session id of 42 yields the message
 * "Session 42 committed."
 */
package app.device.other

import logging.LogEvent.MessageEvent.DebugMessageEvent
import logging.LogEvent

class SessionCommittedMessage(private val sessionId: Int) : () -> LogEvent {

    override fun invoke(): LogEvent {
        return DebugMessageEvent(StringBuilder()
            .append("Session ")
            .append(sessionId)
            .append(" committed.")
            .toString())
    }
}
