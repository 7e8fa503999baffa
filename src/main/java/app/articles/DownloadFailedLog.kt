/*
 * Builds a warning event carrying only the exception's message; the throwable is passed as null,
 * so no stack trace is attached.
 */
package app.articles

import kotlin.jvm.internal.Lambda
import logging.LogEvent

class DownloadFailedLog(
    private val error: Exception
) : Lambda<LogEvent>(0), Function0<LogEvent> {
    override fun invoke(): LogEvent {
        return LogEvent.ThrowableEvent.WarningThrowableEvent(
            "Download failed: ${error.message}",
            null
        )
    }
}
