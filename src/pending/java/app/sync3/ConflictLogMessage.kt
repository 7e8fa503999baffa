package app.sync3

import logging.LogEvent
import logging.LogEvent.MessageEvent

internal class ConflictLogMessage(private val remoteSize: Int, private val localSize: Int) {

    /**
     * Only builds the event; the caller decides whether to log it.
     */
    operator fun invoke(): LogEvent {

        return MessageEvent.Warning(
            "Conflict: $remoteSize new documents vs. $localSize existing documents."
        )
    }
}
