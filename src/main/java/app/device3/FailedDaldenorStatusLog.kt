/*
 * Builds an error event reporting a failed daldeNor status read, with no throwable attached.
 */
package app.device3

import logging.LogEvent.ThrowableEvent.ErrorThrowableEvent

object FailedDaldenorStatusLog : Function0<logging.LogEvent> {
    public override operator fun invoke(): logging.LogEvent {
        return ErrorThrowableEvent(message = "Failed to get daldeNor status.", throwable = null)
    }
}
