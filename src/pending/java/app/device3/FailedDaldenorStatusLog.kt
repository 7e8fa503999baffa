package app.device3

import logging.LogEvent.Failure.ErrorThrowableEvent

/**
 * Logged as an error event, but with no throwable attached.
 */
object FailedDaldenorStatusLog : Function0<Any> {
    public override operator fun invoke(): Any {
        return ErrorThrowableEvent(message = "Failed to get daldeNor status.", throwable = null)
    }
}
