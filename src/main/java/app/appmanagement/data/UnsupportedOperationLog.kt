package app.appmanagement.data

import appmanagement2.PreActivationDto
import logging.LogEvent

/**
 * Builds the error event only when invoked, so it can be passed straight to a lazy logger.
 */
class UnsupportedOperationLog(private val operation: PreActivationDto) : () -> LogEvent {
    override fun invoke(): LogEvent =
        LogEvent.ThrowableEvent.ErrorThrowableEvent(
            throwable =
            null,
            message = "Unsupported operation type: ${operation.operation} for package: ${operation.packageName}, version: ${operation.versionName}",
        )
}
