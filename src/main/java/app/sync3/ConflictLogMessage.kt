/*
 * Callable that produces a warning event naming the remote and local document counts, usable
 * wherever a () -> LogEvent is expected.
 */
package app.sync3

import logging.LogEvent
import logging.LogEvent.MessageEvent

internal class ConflictLogMessage(private val remoteSize: Int, private val localSize: Int) : () -> logging.LogEvent {

    override fun invoke(): LogEvent {

        return MessageEvent.WarningMessageEvent(
            "Conflict: $remoteSize new documents vs. $localSize existing documents."
        )
    }
}
